/*
 * Tests share the one MainMidlet this JVM starts. start waits for GameCore to build its page,
 * stops GameCanvas's loop, and from then on the tests drive frames themselves: tick sets the
 * static action keys around one core.tick, and frame reruns canvas.run until the installed screen
 * stops it again. A MicroEmulator proxy turns destroy calls into the destroyed flag, so the quit
 * dialog can be confirmed without the JVM ending. The music and quit tests clear overlays[1]
 * first, because tests run in any order on the same core.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import engine.base.GameCanvas;
import engine.base.MyMidlet;
import engine.base.ScreenBase;

/**
 * The Main program: MainMidlet's loop ticks GameCore, which draws its menu page; GameCanvas's key
 * rule; the music list; the quit dialog. After start the loop is stopped and frames are driven by
 * the tests.
 */
public class MainProgramTest {
	/**
	 * Captured once, after its page exists; every test ticks this same object.
	 */
	static GameCore core;
	/**
	 * Set only by the proxy and never reset, so the quit test checks it false after cancelling and
	 * before confirming.
	 */
	static boolean destroyed;

	@BeforeClass
	public static void start() throws Exception {
		Host.start("unnamed.MainMidlet", 0);
		// Polls for up to 5 s (100 × 50 ms), since instance and page appear only after the loop's
		// first tick.
		for (int i = 0; i < 100 && (GameCore.instance == null || GameCore.instance.page == null); i++)
			Thread.sleep(50);
		core = GameCore.instance;
		// The 300 ms sleep gives the canvas thread time to leave its loop, so test ticks do not
		// run alongside it.
		GameCanvas.stopped = true;
		Thread.sleep(300);
		// notifyDestroyed would end the JVM: record it instead.
		final MicroEmulator real = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, method, args) -> {
					if (method.getName().equals("notifyDestroyed"))
						destroyed = true;
					// Matching "estroy" catches notifyDestroyed and any other destroy-named call.
					// These return null instead of reaching the real emulator; every other call is
					// passed through.
					return method.getName().indexOf("estroy") >= 0 ? null : method.invoke(real, args);
				}));
	}

	/** One frame of GameCore with a new press of key. */
	static void tick(int key) {
		// Both fields are set, so the press reaches whichever one the page reads; clearing them
		// afterwards limits it to this one frame.
		GameCanvas.actionKey = GameCanvas.altActionKey = key;
		core.tick();
		GameCanvas.actionKey = GameCanvas.altActionKey = 0;
	}

	@Test
	public void theLoopTicksGameCoreWhichDrawsTheMenuPage() {
		assertNotNull("the first tick built the page", core.page);
		assertEquals(1, core.state);
		Image image = Image.createImage(240, 320);
		core.paintScreen(image.getGraphics());
		assertEquals("title bar", 6841958, Host.rgb(image, 120, 5));
		assertEquals("highlight row", 12105912, Host.rgb(image, 200, 30));
		// Where the selected choice sits depends on musicOn: x 12 when on, 32 when off.
		assertEquals("the selected choice", 4158986, Host.rgb(image, GameCore.musicOn ? 12 : 32, 60));
		assertEquals("soft-key bar", 2499621, Host.rgb(image, 120, 315));
	}

	/**
	 * The actionKey that the test screen's update read in the last frame.
	 */
	static int seen;

	/** Runs GameCanvas.run for exactly one frame and returns the actionKey the screen saw. */
	static int frame() {
		// Clearing stopped lets run enter its loop. The test screen's update sets it again, so run
		// returns after a single update.
		GameCanvas.stopped = false;
		MyMidlet.instance.canvas.run();
		return seen;
	}

	@Test
	public void aPressIsSeenInOneFrameOnlyAndHidingDropsIt() {
		GameCanvas canvas = MyMidlet.instance.canvas;
		GameCanvas.setScreen(new ScreenBase() {
			public void update() {
				seen = GameCanvas.actionKey;
				GameCanvas.stopped = true;
			}
			public void enterState(int state) {
			}
			public void drawContent(Graphics g) {
			}
		});
		try {
			// A press is seen as its game action for one frame and as 0 in the next. The soft keys
			// reach the screen as 98 and 99. A press followed by hideNotify is never seen.
			canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
			assertEquals(Canvas.UP, frame());
			assertEquals(0, frame());
			canvas.keyPressed(GameCanvas.rightSoftKey);
			assertEquals(98, frame());
			canvas.keyPressed(GameCanvas.leftSoftKey);
			assertEquals(99, frame());
			canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
			canvas.hideNotify();
			assertEquals(0, frame());
		} finally {
			// Restores visibility, core as the screen and the stopped loop, so the other tests
			// tick core again.
			canvas.showNotify();
			GameCanvas.setScreen(core);
			GameCanvas.stopped = true;
		}
	}

	@Test
	public void theSelectListSetsMusicOn() {
		// Removes any dialog left by another test, so the keys reach the menu page.
		GameCore.overlays[1] = null;
		// From the selected on choice, RIGHT turns music off, a second RIGHT stays at the last
		// choice, and LEFT turns it back on.
		tick(Canvas.RIGHT);
		assertFalse(GameCore.musicOn);
		tick(Canvas.RIGHT);
		assertFalse("the list does not wrap", GameCore.musicOn);
		tick(Canvas.LEFT);
		assertTrue(GameCore.musicOn);
	}

	@Test
	public void theQuitDialogCancelsAndConfirms() {
		GameCore.overlays[1] = null;
		// 98, the right soft key's code, opens the quit dialog as overlay 1 through the state
		// change to 2.
		tick(98);
		assertEquals("the state change reached enterState", 2, core.state);
		Dialog dialog = (Dialog) GameCore.overlays[1];
		assertNotNull(dialog);
		// RIGHT then FIRE picks the second choice: the dialog closes with result 2 and nothing is
		// destroyed.
		tick(Canvas.RIGHT);
		tick(Canvas.FIRE);
		assertNull(GameCore.overlays[1]);
		assertEquals(2, dialog.result);
		assertFalse(destroyed);

		tick(98);
		dialog = (Dialog) GameCore.overlays[1];
		// FIRE alone picks the first choice: result 1, and notifyDestroyed is called.
		tick(Canvas.FIRE);
		assertNull(GameCore.overlays[1]);
		assertEquals(1, dialog.result);
		assertTrue("confirming ends the MIDlet", destroyed);
	}
}
