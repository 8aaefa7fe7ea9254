/*
 * Static helpers of both programs: image loading (a missing image is logged and comes back null),
 * sleeping, logging, and the platform screens' builders and text rules: the empty-list label, the
 * pager row, wrapped text, the achievement date, and what a message may carry and how it travels
 * in a request.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

public final class Utils {
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Reads the image through this class, so that it loads even while the MIDlet is still being
	 * constructed (MainMidlet's loop builds its first page then).
	 */
	public static Image loadImage(String name) {
		try {
			return Image.createImage(Utils.class.getResourceAsStream(name));
		} catch (Exception e) {
			log("loadImage " + name + ": " + e);
			return null;
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public static void log(String text) {
		System.out.println(text);
	}

	/** The row of a list with nothing in it: "暂无记录" at indent. */
	public static Component createEmptyLabel(int width, int indent) {
		Form form = new Form();
		form.width = width;
		form.indent = indent;
		form.bordered = false;
		form.addLabel("\u6682\u65e0\u8bb0\u5f55", 0);
		return form;
	}

	/**
	 * Adds the pager as the last row of list: a RankingCell whose form's two selectables are
	 * "上一页" and "下一页", chosen with left/right while the row is selected. rank and total (the
	 * player's rank and the total count the server gave) are not shown: the row needs no text.
	 */
	public static void addPager(Container list, int canvasWidth, int rank, int total) {
		Form form = new Form();
		form.bordered = false;
		form.columnSpacing = canvasWidth / 6;
		form.addLabel("\u4e0a\u4e00\u9875", 4158986);
		form.appendLabel("\u4e0b\u4e00\u9875", 4158986);
		form.selectables.addElement(form.items.elementAt(0));
		form.selectables.addElement(form.items.elementAt(1));
		RankingCell cell = new RankingCell();
		cell.width = list.width;
		cell.setLabel(form);
		list.add(cell);
	}

	/** Adds text to form as rows wrapped to width (less the form's indent). */
	public static void addWrappedText(Form form, String text, int width) {
		String[] lines = Boss.wrapText(text, width - form.indent, form.itemFont);
		for (int i = 0; i < lines.length; i++)
			form.addLabel(lines[i], 0);
	}

	/** A time in milliseconds as yyyy-MM-dd in the local time zone. */
	public static String formatTime(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(millis));
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return new StringBuffer().append(calendar.get(Calendar.YEAR))
			.append(month < 10 ? "-0" : "-").append(month)
			.append(day < 10 ? "-0" : "-").append(day).toString();
	}

	/**
	 * True when text holds a control character (below 0x20): the platform's records are lines of
	 * tab-separated fields and cannot carry one.
	 */
	public static boolean hasIllegalChars(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < 0x20)
				return true;
		}
		return false;
	}

	/**
	 * Percent-encodes text as UTF-8 for a URL query value: A-Z a-z 0-9 - _ . ~ stay, every other
	 * byte becomes %XX. Example: "a b/中" gives "a%20b%2F%E4%B8%AD".
	 */
	public static String escape(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if (b >= 'A' && b <= 'Z' || b >= 'a' && b <= 'z' || b >= '0' && b <= '9' || "-_.~".indexOf(b) >= 0)
				out.append((char) b);
			else
				out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
		}
		return out.toString();
	}
}
