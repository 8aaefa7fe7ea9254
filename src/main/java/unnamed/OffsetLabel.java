/*
 * Label drawn 10 px to the right of the item's x, centred vertically in its row.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class OffsetLabel extends TextItem
{
  private final int offset;

  OffsetLabel(String label, Font labelFont, int margin)
  {
    super(0, label, labelFont);
    // The offset is 10 whatever margin is passed.
    offset = 10;
  }

  public final void paint(Graphics g)
  {
    drawItem(g);
  }

  public final void drawItem(Graphics g)
  {
    g.setColor(3749173);
    g.drawString(text, x + offset, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
  }
}
