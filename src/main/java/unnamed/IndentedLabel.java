/*
 * Label drawn at a fixed 10 px from the left edge, ignoring the item's x, and centred vertically
 * in its row.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class IndentedLabel extends TextItem
{
  private final int indent;

  IndentedLabel(String label, Font labelFont, int margin)
  {
    super(0, label, labelFont);
    // The indent is 10 whatever margin is passed.
    indent = 10;
  }

  public final void paint(Graphics g)
  {
    drawItem(g);
  }

  public final void drawItem(Graphics g)
  {
    g.setColor(3749173);
    g.drawString(text, indent, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
  }
}
