/*
 * Base of every screen part: bounds, an optional text drawn in its font at x, y, and the listener
 * its events go to. align is the horizontal anchor of the text; 0 draws it left-aligned.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Component {
	public int x;
	public int y;
	public int width;
	public int height;
	public String text;
	public Font font = Fonts.font;
	public int align;
	public Callback listener;

	public Component() {
	}

	public Component(String text) {
		this.text = text;
	}

	public void paint(Graphics g) {
		if (text == null)
			return;
		g.setFont(font);
		g.setColor(0);
		g.drawString(text, x, y, Graphics.TOP | (align == 0 ? Graphics.LEFT : align));
	}
}
