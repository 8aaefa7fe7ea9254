/*
 * Checks public calls of single classes by building each object directly inside the started FlyMe
 * MIDlet, which supplies the display, fonts and resources. Drawing tests paint into a fresh
 * mutable Image and read pixels back through Host.rgb, or find where ink begins with firstInk. The
 * other tests compare return values or object state. openGameSite depends on the headless host's
 * message listener to observe the platform request.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The public calls no program reaches, each through its own class. */
public class PublicCallsTest {
	/**
	 * WHITE is the fill of a newly created mutable Image. GREY is the value MainProgramTest reads
	 * on the menu's highlight row.
	 */
	static final int GREY = 12105912, WHITE = 0xFFFFFF;

	@BeforeClass
	public static void start() throws Exception {
		Host.start("unnamed.FlyMeMidlet", 0);
	}

	/** Leftmost column of rows y0..y1 holding a pixel that is neither white nor the given background. */
	static int firstInk(Image img, int y0, int y1, int background) {
		// Scans column by column and returns the first x that has ink in any of the rows. It
		// returns -1 when every pixel is white or the background.
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = y0; y <= y1; y++)
				if (Host.rgb(img, x, y) != WHITE && Host.rgb(img, x, y) != background)
					return x;
		return -1;
	}

	@Test
	public void sprite2PaintsTheStepsRegionsPlainAndMirrored() {
		// 16x4 sheet: region 0 is red (4 px) then green (4 px), region 1 is blue; each frame places
		// its region at origin (144, 191) + (4, 2).
		int[] px = new int[64];
		// i % 16 is the column in the 16-wide sheet: columns 0..3 are red, 4..7 green and 8..15
		// blue.
		for (int i = 0; i < 64; i++)
			px[i] = i % 16 < 4 ? 0xFFFF0000 : i % 16 < 8 ? 0xFF00FF00 : 0xFF0000FF;
		Image sheet = Image.createRGBImage(px, 16, 4, false);

		SpriteX plain = new SpriteX("/spritex/plain.spx", sheet);
		Image img = Image.createImage(240, 320);
		plain.paint(img.getGraphics(), 0, 0);
		// Red at 148 = 144 + 4 and row 193 = 191 + 2. Green fills 152..155, so 155 is its last
		// column. 147, just left of the part, stays white.
		assertEquals(0xFF0000, Host.rgb(img, 148, 193));
		assertEquals(0x00FF00, Host.rgb(img, 155, 196));
		assertEquals(WHITE, Host.rgb(img, 147, 193));
		// next returns true while a later frame exists. At the last frame it returns false and
		// leaves the sprite off the last frame.
		assertFalse(plain.isLast());
		assertTrue(plain.next());
		plain.paint(img.getGraphics(), 0, 0);
		assertEquals(0x0000FF, Host.rgb(img, 148, 193));
		assertTrue(plain.isLast());
		assertFalse(plain.next());
		assertFalse(plain.isLast());

		// Same frames, first sequence with whole-sprite TRANS_MIRROR and two ints a step: the part
		// is mirrored about x 144 (now 132..139) and its pixels flipped.
		SpriteX mirror = new SpriteX("/spritex/mirror.spx", sheet);
		img = Image.createImage(240, 320);
		mirror.paint(img.getGraphics(), 0, 0);
		// Mirrored, green is now at the left edge (132) and red at the right (139). 140 and the
		// unmirrored place at 148 stay white.
		assertEquals(0x00FF00, Host.rgb(img, 132, 193));
		assertEquals(0xFF0000, Host.rgb(img, 139, 196));
		assertEquals(WHITE, Host.rgb(img, 140, 193));
		assertEquals(WHITE, Host.rgb(img, 148, 193));
		mirror.next();
		mirror.paint(img.getGraphics(), 0, 0);
		assertEquals(0x0000FF, Host.rgb(img, 132, 193));
	}

	@Test
	public void sortOrdersPairsByFirstThenSecondAndKeepsEqualOnesInOrder() {
		Pair b2 = new Pair("b", "2"), a3 = new Pair("a", "3"), b1 = new Pair("b", "1");
		Pair a3too = new Pair("a", "3"), a1 = new Pair("a", "1");
		Object[] pairs = { b2, a3, b1, a3too, a1 };
		HighScores.sort(pairs, new KeyPairComparator());
		// Equal pairs a3 and a3too keep their input order, so the sort is stable.
		assertArrayEquals(new Object[] { a1, a3, a3too, b1, b2 }, pairs);
		assertSame(a3, pairs[1]);
		assertSame(a3too, pairs[2]);
	}

	@Test
	public void wrapTextBreaksAtTheWidthAndAtNewline() {
		Font font = Font.getDefaultFont();
		// "aaa" fits and "aaaa" does not.
		String[] lines = Boss.wrapText("aaaaaa\nbb", font.stringWidth("aaa") + 1, font);
		// The newline forces "bb" onto its own line even though it would fit after "aaa".
		assertArrayEquals(new String[] { "aaa", "aaa", "bb" }, lines);
	}

	@Test
	public void clampToScreenHeadsForTheCentreAtSpeed3() {
		Actor actor = new Actor();
		// Velocity is fixed point with 256 to a unit, as the check on UNIT_Y shows: 0.6 × 3 × 256
		// = 460.8 and 0.8 × 3 × 256 = 614.4, each within 13.
		actor.position.set((short) 30, (short) 40);
		actor.clampToScreen();
		// (90, 120) toward (120, 160): 3 * (0.6, 0.8), within the length approximation.
		assertEquals(1.8 * 256, actor.velocity.x.value, 13);
		assertEquals(2.4 * 256, actor.velocity.y.value, 13);

		// At the centre there is no direction: it goes up at speed 3, and the shared UNIT_Y, which
		// turret and player shots copy, stays (0, 1).
		actor = new Actor();
		actor.position.set((short) 120, (short) 160);
		actor.clampToScreen();
		assertEquals(0, actor.velocity.x.value);
		assertEquals(-3 * 256, actor.velocity.y.value);
		// clampToScreen must not write into the shared constant it uses for the centre case.
		assertEquals(256, Vector2.UNIT_Y.y.value);
	}

	@Test
	public void openGameSiteHandsTheUrlToThePlatform() throws Exception {
		final String[] seen = new String[1];
		// The listener keeps only the text of the platform request message; the loop then waits up
		// to 2 s for it.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				if (text.startsWith("MIDlet requests"))
					seen[0] = text;
			}
		});
		FlyMeMidlet.openGameSite();
		for (int i = 0; i < 40 && seen[0] == null; i++)
			Thread.sleep(50);
		// Headless MicroEmulator reports a platform request as this info message.
		assertEquals("MIDlet requests that the device handle the following URL: http://portal.example/go/home", seen[0]);
	}

	@Test
	public void labelsDrawTheirTextAtTheirOffset() {
		Image img = Image.createImage(240, 20);
		IndentedLabel indented = new IndentedLabel("HH", Fonts.font, 30);
		indented.x = 50;
		indented.height = 20;
		indented.paint(img.getGraphics());
		int left = firstInk(img, 0, 19, WHITE);
		// Both labels have x 50 and a 30 argument, but the ink starts near 10 for one and near 60
		// for the other. Each range allows up to 2 px of blank glyph edge.
		assertTrue("indented at " + left, left >= 10 && left <= 12);

		img = Image.createImage(240, 20);
		OffsetLabel offset = new OffsetLabel("HH", Fonts.font, 30);
		offset.x = 50;
		offset.height = 20;
		offset.paint(img.getGraphics());
		left = firstInk(img, 0, 19, WHITE);
		assertTrue("offset at " + left, left >= 60 && left <= 62);
	}

	@Test
	public void filledPanelFillsItsBoundsGreyBeneathItsItems() {
		Image img = Image.createImage(240, 60);
		FilledPanel panel = new FilledPanel();
		// Bounds (10, 20, 100, 30) cover x 10..109 and y 20..49. The four checks sample opposite
		// corners inside and pixels just outside.
		panel.setBounds(10, 20, 100, 30);
		panel.addItem(new TextItem(0, "HH"));
		panel.focused = false;
		panel.paint(img.getGraphics());
		assertEquals(GREY, Host.rgb(img, 10, 49));
		assertEquals(GREY, Host.rgb(img, 109, 20));
		assertEquals(WHITE, Host.rgb(img, 9, 20));
		assertEquals(WHITE, Host.rgb(img, 110, 49));
		assertEquals(WHITE, Host.rgb(img, 10, 50));
		// Only rows inside the panel are searched, and grey counts as background, so the first ink
		// is the item's text.
		int left = firstInk(img, 20, 49, GREY);
		assertTrue("item at " + left, left >= 10 && left <= 12);
	}

	@Test
	public void highlightItemFillsTheScreenWidthAndDrawsAtItsPosition() {
		Image img = Image.createImage(240, 60);
		TitledScreen screen = new TitledScreen();
		screen.width = 200;
		// With screen width 200, the grey row is expected to span x 0..199 over y 30..49, with
		// text starting near x 40.
		TextItem item = screen.addHighlightItem("HH", 20, 30, 40);
		item.paint(img.getGraphics());
		assertEquals(GREY, Host.rgb(img, 0, 30));
		assertEquals(GREY, Host.rgb(img, 199, 49));
		assertEquals(WHITE, Host.rgb(img, 200, 30));
		assertEquals(WHITE, Host.rgb(img, 100, 29));
		assertEquals(WHITE, Host.rgb(img, 100, 50));
		int left = firstInk(img, 30, 49, GREY);
		assertTrue("text at " + left, left >= 40 && left <= 42);
	}
}
