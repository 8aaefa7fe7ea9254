/*
 * A box holding an optional icon at its left and a content form beside it. With autoHeight the
 * panel takes the form's height (list rows); otherwise it keeps its own height, a quarter of its
 * width for a header made with Panel(top, width), and the form is fitted into it. paint fills the
 * style's background (none without a style), draws the icon and places and paints the form.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Panel extends Component {
	private static final int PADDING = 3;

	public boolean autoHeight;
	public Form content;
	private Image icon;
	private PanelStyles style;

	public Panel() {
	}

	public Panel(int top, int width) {
		y = top;
		this.width = width;
		height = width / 4;
	}

	public void setStyle(PanelStyles style) {
		this.style = style;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public void setContent(Form form) {
		content = form;
		form.width = width - contentLeft() - PADDING;
		if (autoHeight)
			height = form.contentHeight + PADDING + PADDING;
		else
			form.fitToHeight(height - PADDING - PADDING);
	}

	private int contentLeft() {
		return icon == null ? PADDING : PADDING + icon.getWidth() + PADDING;
	}

	public void fillBackground(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public void paint(Graphics g) {
		if (style != null) {
			fillBackground(g, style.background);
			g.setColor(style.border);
			g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		}
		if (icon != null)
			g.drawImage(icon, x + PADDING, y + PADDING, Graphics.TOP | Graphics.LEFT);
		if (content != null) {
			content.x = x + contentLeft();
			content.y = y + PADDING;
			content.paintContent(g);
		}
	}
}
