/*
 * A text item made by create: the dialog's choices.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class TextBlock extends TextItem {
	private TextBlock(String text, Font font) {
		super(0, text, font);
	}

	public static TextBlock create(String text, Font font) {
		return new TextBlock(text, font);
	}
}
