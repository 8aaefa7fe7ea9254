/*
 * Horizontal selection panel over a grey background: a new left or right key press moves the
 * selection and reports it to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class ListPanel extends CommentList
{
  protected final void handleInput()
  {
    if (scroller != null)
      scroller.update();
    int i = engine.base.GameCanvas.altActionKey;
    // useKeys switches the source to actionKey; both values are set only in the frame of a new
    // press.
    if (useKeys)
      i = engine.base.GameCanvas.actionKey;
    if ((i == Canvas.LEFT) || (i == Canvas.RIGHT)) {
      if (i == Canvas.LEFT)
        selectedIndex--;
      else {
        selectedIndex += 1;
      }
      refresh();
      listener.onAction(this, selectedIndex);
    }
  }

  public final void paint(Graphics g)
  {
    g.setColor(12105912);
    g.fillRect(x, y, width, height);
    super.paint(g);
  }
}
