/*
 * Text row that paints a grey band across the owner screen's full width and draws its text at the
 * x given as textX.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HighlightItem extends TextItem
{
  private int textX;
  private TitledScreen owner;

  HighlightItem(TitledScreen screen, String text, int textX)
  {
    super(3749173, text);
    owner = screen;
    this.textX = textX;
  }

  public final void paint(Graphics g)
  {
    drawItem(g);
  }

  public final void drawItem(Graphics g)
  {
    g.setColor(12105912);
    g.fillRect(0, y, owner.width, height);
    g.setColor(3749173);
    // Text is centred vertically in the row; the item's own x is not used.
    g.drawString(text, textX, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
  }
}
