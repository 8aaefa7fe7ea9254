/*
 * Draws exactly like SelectItem, with a focus box behind black text; addSelectList uses it for the
 * second choice.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class SelectItemAlt extends TextItem
{
	SelectItemAlt(String label, Font labelFont)
	{
		super(0, label, labelFont);
	}

	public final void paint(Graphics g)
	{
		if (focus.current() == this)
		{
			if (focus.highlighted)
				g.setColor(4158986);
			else
				g.setColor(16777215);
				// This fill runs whenever the item has focus: accent-coloured if highlighted,
				// white otherwise.
				g.fillRect(x - 2, y + 1, width + 2 + 2, height -1);
		}
		g.setColor(0);
		g.drawString(text, x, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}
}
