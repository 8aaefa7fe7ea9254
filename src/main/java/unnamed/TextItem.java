/*
 * One line of text in a colour, sized to its font. focus is the list or form it was added to; while
 * it is that container's current item and the container is focused or highlighted, drawItem draws
 * it white on the accent colour.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends Component {
	public int color;
	public Container focus;

	public TextItem(int color, String text) {
		this(color, text, Fonts.font);
	}

	public TextItem(int color, String text, Font font) {
		super(text);
		this.color = color;
		this.font = font;
		width = font.stringWidth(text);
		height = font.getHeight();
	}

	public void paint(Graphics g) {
		drawItem(g);
	}

	public void drawItem(Graphics g) {
		g.setFont(font);
		g.setColor(color);
		if (focus != null && focus.current() == this && (focus.focused || focus.highlighted)) {
			g.setColor(4158986);
			g.fillRect(x - 2, y, width + 4, height);
			g.setColor(16777215);
		}
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
