/*
 * Canvas tests run on the game that ShooterTest.start launched, reached through Game.instance.
 * press delivers a key's press and release and then one tick, so a test sees the key's effect in
 * that frame. The tests cover the menu's colours and screens, how long a key code lasts, a message
 * swallowing a key, and the native text box's cancel and OK paths.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.EngineState;
import engine.base.GameCanvas;

/** FlyMe's canvas as the MIDlet starts it (no platform server: the login fails). */
public class GameTest {
	static Game game;

	@BeforeClass
	public static void start() throws Exception {
		ShooterTest.start();
		game = Game.instance;
	}

	static void press(int keyCode) {
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
		game.tick();
	}

	@Test
	public void startShowsTheMenuAndItsEntriesOpenScreens() {
		assertTrue("the loop ran", game.frameCount >= 3);
		Game.showMessage(null);
		game.state = 0;
		game.menuIndex = 0;
		game.tick();
		Image image = Image.createImage(240, 320);
		game.paint(image.getGraphics());
		// The two pixels sample the menu's backdrop and its accent colour.
		assertEquals(0x262425, Host.rgb(image, 5, 5));
		assertEquals(0x3f760a, Host.rgb(image, 45, 40));

		// UP from the first entry moves to the entry that opens the chat screen, which FIRE then
		// opens.
		press(game.getKeyCode(Canvas.UP));
		press(game.getKeyCode(Canvas.FIRE));
		game.tick();
		assertTrue(game.screen instanceof MessageSendScreen);
		assertEquals(42, MessageSendScreen.chatMode);
		assertEquals(0, MessageSendScreen.pendingState);

		press(GameCanvas.rightSoftKey);
		game.tick();
		assertNull(game.screen);
		assertEquals(0, game.state);
	}

	@Test
	public void aPressIsSeenInOneFrameAndSoftKeysMap() {
		Game.showMessage(null);
		press(game.getKeyCode(Canvas.DOWN));
		assertEquals(Canvas.DOWN, EngineState.keyCode);
		game.tick();
		// A key code lasts one frame: the next tick clears it back to 0.
		assertEquals(0, EngineState.keyCode);
		game.keyPressed(GameCanvas.leftSoftKey);
		game.tick();
		// The soft keys are seen as codes 99 (left) and 98 (right).
		assertEquals(99, EngineState.keyCode);
		game.keyPressed(GameCanvas.rightSoftKey);
		game.tick();
		assertEquals(98, EngineState.keyCode);
		game.tick();
		assertEquals(0, EngineState.keyCode);
	}

	@Test
	public void aMessageStaysUntilAKeyAndTakesThatKey() {
		game.state = 0;
		game.tick();
		Game.showMessage("hello");
		game.tick();
		assertEquals("hello", Game.message);
		press(game.getKeyCode(Canvas.FIRE));
		assertNull(Game.message);
		game.tick();
		// State staying 0 shows the fire key closed the message and never reached the menu.
		assertEquals("the fire went to the message, not the menu", 0, game.state);
	}

	static Object shown(Display display, Class kind) throws InterruptedException {
		// The display may switch after the call returns, so this polls for up to 40 × 50 ms; if
		// kind never shows, it returns whatever is current and the caller's cast or assertion
		// fails.
		for (int i = 0; i < 40 && !kind.isInstance(display.getCurrent()); i++)
			Thread.sleep(50);
		return display.getCurrent();
	}

	@Test
	public void textInputRoundTrip() throws Exception {
		Game.showMessage(null);
		MessageSendScreen.chatMode = 42;
		game.state = 4;
		game.tick();
		MessageSendScreen screen = (MessageSendScreen) game.screen;
		screen.messageInput.setText("old");
		press(game.getKeyCode(Canvas.FIRE));
		Display display = Display.getDisplay(FlyMeMidlet.instance);
		TextBox box = (TextBox) shown(display, TextBox.class);
		assertEquals("old", box.getString());
		box.setString("new text");
		// Cancel keeps the earlier text and hands the display back to the canvas.
		game.commandAction(game.cancelCommand, box);
		assertEquals("old", screen.messageInput.text);
		assertSame(game, shown(display, Game.class));
		// Reopens the box directly, without going through the fire key.
		game.showInput((byte)14);
		box = (TextBox) shown(display, TextBox.class);
		box.setString("new text");
		game.commandAction(game.okCommand, box);
		assertEquals("new text", screen.messageInput.text);
		assertSame(game, shown(display, Game.class));
	}
}
