/*
 * List that fills its bounds with grey before the inherited paint draws its items.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class FilledPanel extends CommentList
{
  public final void paint(Graphics g)
  {
    g.setColor(12105912);
    g.fillRect(x, y, width, height);
    super.paint(g);
  }
}
