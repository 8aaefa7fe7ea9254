/*
 * Horizontal selection panel over a grey background: a new left or right key press moves the
 * selection and reports it to the listener.
 */
package unnamed;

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
    // 2 and 5 are the LEFT and RIGHT game actions.
    if ((i == 2) || (i == 5)) {
      if (i == 2)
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
