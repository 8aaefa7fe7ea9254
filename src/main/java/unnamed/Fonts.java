/*
 * The fonts of both screen families: font for titles, dialogs and select lists, normal for the
 * platform screens' text, quote for mottos and heading for names.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font normal = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font quote = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
	public static final Font heading = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
}
