/*
 * A push button: its text in a grey box, the accent colour while it is its list's current item, the
 * text greyed once it is no longer enabled.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextButton extends TextItem {
	public boolean enabled = true;

	public TextButton(String text, Font font) {
		super(0, text, font);
		width += 12;
		height += 6;
	}

	public void drawItem(Graphics g) {
		boolean selected = focus != null && focus.current() == this && focus.focused;
		g.setColor(selected ? 4158986 : 14737632);
		g.fillRect(x, y, width, height);
		g.setColor(8421504);
		g.drawRect(x, y, width - 1, height - 1);
		g.setFont(font);
		g.setColor(!enabled ? 8421504 : selected ? 16777215 : 0);
		g.drawString(text, x + 6, y + 3, Graphics.TOP | Graphics.LEFT);
	}
}
