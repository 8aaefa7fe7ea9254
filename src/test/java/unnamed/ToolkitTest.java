/*
 * Exercises the UI toolkit classes directly after starting MainMidlet and stopping its canvas
 * loop, so that nothing else handles keys. press puts a game action code into EngineState.keyCode
 * for a single handleKey call; codes 1, 6, 2, 5 and 8 are up, down, left, right and fire. LISTENER
 * records the source and index of the last fire. Lists, forms and pager rows are built with bare
 * Components from row, and their positions are checked against the numbers each layout should
 * produce.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.EngineState;
import engine.base.GameCanvas;

/**
 * The rules of the UI toolkit: a list's selection, scrolling and fire; the row layout of lists and
 * forms; text wrap; the pager row; the text rules of messages and dates.
 */
public class ToolkitTest {
	@BeforeClass
	public static void start() throws Exception {
		Host.start("unnamed.MainMidlet", 0);
		GameCanvas.stopped = true;
	}

	static Object source;
	/**
	 * -1 until the first fire; both list tests set it through the same listener.
	 */
	static int fired = -1;
	static final Callback LISTENER = new Callback() {
		public void onAction(Object src, int index) {
			source = src;
			fired = index;
		}
	};

	static void press(Container list, int key) {
		EngineState.keyCode = key;
		list.handleKey();
		EngineState.keyCode = 0;
	}

	static Component row(int width, int height) {
		Component c = new Component();
		c.width = width;
		c.height = height;
		return c;
	}

	@Test
	public void aListLaysOutMovesWrapsScrollsAndFires() {
		Container list = new Container();
		list.setBounds(0, 100, 240, 60);
		list.paddingY = 2;
		list.listener = LISTENER;
		list.add(row(240, 25));
		list.add(row(50, 25));
		list.addBeside(row(30, 20));
		list.add(row(240, 25));
		// Rows stack under the tallest item so far, with paddingY between; addBeside keeps the row.
		assertEquals(102, ((Component) list.items.elementAt(0)).y);
		// 102 + 25 + 2 = 129 for the second row. The third row starts at 129 + 25 + 2 = 156,
		// because the 25-high item is the tallest on the row beside the 20-high one.
		assertEquals(129, ((Component) list.items.elementAt(1)).y);
		assertEquals(50, ((Component) list.items.elementAt(2)).x);
		assertEquals(129, ((Component) list.items.elementAt(2)).y);
		assertEquals(156, ((Component) list.items.elementAt(3)).y);

		press(list, 6);
		press(list, 6);
		press(list, 6);
		assertEquals(3, list.selectedIndex);
		// Row 3 ends at 156 + 25 = 181 and the list at 100 + 60 = 160, so the list scrolls by 21.
		assertEquals("the selection is scrolled into view", 21, list.scrollY);
		press(list, 6);
		assertEquals("no wrap unless cyclic", 3, list.selectedIndex);
		list.cyclic = true;
		press(list, 6);
		assertEquals(0, list.selectedIndex);
		// Row 0's top is at 102, 2 below the list's top of 100.
		assertEquals("the first row's top at the list's top", 2, list.scrollY);
		// When cyclic, UP from the first row wraps to the last.
		press(list, 1);
		assertEquals(3, list.selectedIndex);
		press(list, 8);
		assertSame(list, source);
		assertEquals(3, fired);
	}

	@Test
	public void formsPlaceRowsAndWrapText() {
		Form form = new Form();
		form.indent = 5;
		form.lineSpacing = 2;
		form.columnSpacing = 3;
		Component name = form.addLabel("name", 0);
		form.appendText("7");
		form.addImage(new ImageItem(0, Image.createImage(12, 30)));
		Component last = (Component) form.items.lastElement();
		assertEquals(5, name.x);
		// The label sits at the indent 5. The appended text follows on the same row, after the
		// name's width plus columnSpacing 3.
		assertEquals(5 + name.width + 3, ((Component) form.items.elementAt(1)).x);
		assertEquals(name.height + 2, last.y);
		// The image starts a new row at name.height + lineSpacing 2, and contentHeight ends at its
		// bottom, 30 lower.
		assertEquals(last.y + 30, form.contentHeight);

		String text = "这一段文字比对话框里的一行要长得多所以要分成好几行来显示";
		Form wrapped = Form.create(text, 100, Fonts.font);
		// Wrapping at 100 px must give every line a width of at most 100 and must lose no
		// characters.
		assertTrue(wrapped.items.size() > 2);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < wrapped.items.size(); i++) {
			TextItem line = (TextItem) wrapped.items.elementAt(i);
			assertTrue(line.width <= 100);
			all.append(line.text);
		}
		assertEquals(text, all.toString());
	}

	@Test
	public void thePagerRowOffersPreviousAndNextPage() {
		Container list = new PagedList();
		list.setBounds(0, 50, 240, 200);
		list.listener = LISTENER;
		list.add(row(240, 40));
		Utils.addPager(list, 240, 7, 15);
		RankingCell pager = (RankingCell) list.items.lastElement();
		assertEquals("\u4e0a\u4e00\u9875", ((Component) pager.label.selectables.elementAt(0)).text);
		assertEquals("\u4e0b\u4e00\u9875", ((Component) pager.label.selectables.elementAt(1)).text);

		// DOWN selects the pager row and hands focus to its form. RIGHT, FIRE and LEFT then work
		// inside the form, and fire reports the form's index 1.
		list.requestFocus();
		press(list, 6);
		assertTrue("the selected row's form has the focus", pager.label.focused);
		press(list, 5);
		assertEquals(1, pager.label.selectedIndex);
		press(list, 8);
		assertEquals(1, fired);
		press(list, 2);
		assertEquals(0, pager.label.selectedIndex);

		// The cell places its form on its own row when painted.
		pager.paint(Image.createImage(240, 320).getGraphics());
		// The form is centred vertically in the cell: half of height minus contentHeight, by
		// shifting right one.
		assertEquals(pager.y + (pager.height - pager.label.contentHeight >> 1), pager.label.y);
		assertEquals(9, pager.label.x);
	}

	@Test
	public void messageAndDateRules() {
		// Tab and newline are refused, while CJK text, punctuation, spaces and tilde pass. escape
		// percent-encodes the space, '/', '%', '+' and the UTF-8 bytes of 中, and leaves ~ - _ . as
		// they are.
		assertTrue(Utils.hasIllegalChars("a\tb"));
		assertTrue(Utils.hasIllegalChars("line\n"));
		assertFalse(Utils.hasIllegalChars("你好, world! ~"));
		assertEquals("a%20b%2F%E4%B8%AD~-_.%25%2B", Utils.escape("a b/中~-_.%+"));

		Calendar day = Calendar.getInstance();
		// A time one minute before midnight in the default zone must still format as that same
		// day.
		day.set(2024, Calendar.JANUARY, 5, 23, 59);
		assertEquals("2024-01-05", Utils.formatTime(day.getTime().getTime()));
	}
}
