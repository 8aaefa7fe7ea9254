/*
 * The message box: a framed area showing text wrapped to its width. Editing happens in the native
 * input that MessageSendScreen opens on fire; this only holds and draws the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextInput extends Component {
	public TextInput(int width, int height) {
		this.width = width;
		this.height = height;
		text = "";
	}

	public void setText(String text) {
		this.text = text;
	}

	public void paint(Graphics g) {
		g.setColor(16777215);
		g.fillRect(x, y, width, height);
		g.setColor(8421504);
		g.drawRect(x, y, width - 1, height - 1);
		g.setFont(font);
		g.setColor(0);
		String[] lines = Boss.wrapText(text, width - 6, font);
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], x + 3, y + 3 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
