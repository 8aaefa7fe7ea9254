package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

/**
 * Starts a MIDlet of the suite in MicroEmulator's headless host, on the 240x320 screen the game is
 * drawn for, with the suite's JAD; its platform server address points at the given port of this
 * machine. One MIDlet a JVM: surefire forks a JVM for each test class.
 */
final class Host {
	static void start(String midletClass, int serverPort) throws Exception {
		System.setProperty("java.awt.headless", "true");
		String jad = new String(Files.readAllBytes(new File("unnamed.jad").toPath()), "UTF-8")
				.replaceAll("Platform-Server: .*", "Platform-Server: http://localhost:" + serverPort + "/");
		File file = File.createTempFile("unnamed", ".jad");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write(jad);
		out.close();
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--device", "org/microemu/device/default/screen240x320.xml",
				"--propertiesjad", file.getPath(), midletClass });
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == null; i++)
			Thread.sleep(50);
	}

	/** The colour of one pixel of image. */
	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xffffff;
	}
}
