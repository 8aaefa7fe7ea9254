/*
 * Confirm/cancel dialog shown as a GameCore overlay. showText builds a Form holding the message
 * and two choices, and update forwards input to that form and closes the overlay on fire or a soft
 * key. onAction records the choice in result, then calls onClosed and closes the overlay.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Dialog extends TitledScreen
{
  public int result = 0;

  public String confirmText = "\u786e\u5b9a";
  public String cancelText = "\u53d6\u6d88";

  private Form form;

  public Dialog()
  {
    setState((byte)1);
    contentX = x;
    contentY = y;
    contentWidth = width;
    contentHeight = height;
    try {
      // Blocks the constructing thread for 600 ms before the constructor returns.
      Thread.sleep(600L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public final void showText(String text)
  {
    // Example: contentWidth 220 gives 200; text wider than that switches to state 4 instead of 1.
    int i = 10 * contentWidth / 11;
    if (Fonts.font.stringWidth(text) > i)
      setState((byte)4);
    else {
      setState((byte)1);
    }
    // Content bounds are read again after setState.
    contentX = x;
    contentY = y;
    contentWidth = width;
    contentHeight = height;

    form = Form.create(text, i, Fonts.font);
    form.font = Fonts.font;

    TextBlock confirmItem = TextBlock.create(confirmText, Fonts.font);
    form.addItem(confirmItem);

    // After each choice is added, the last item added is also added to form.selectables.
    form.selectables.addElement(form.items.lastElement());
    TextItem cancelItem = TextBlock.create(cancelText, Fonts.font);
    form.appendItem(cancelItem);

    cancelItem.x += 10;
    form.selectables.addElement(form.items.lastElement());
    form.highlighted = true;
    form.selectedIndex = 0;
    addComponent(form);
    // The shift binds after the addition: contentX 10 and contentWidth 220 give x = 230 >> 2 = 57.
    form.setBounds(contentX + contentWidth >> 2, contentY + 20, contentWidth, contentHeight);
  }

  public final void paint(Graphics g)
  {
    g.setClip(x, y, width, height);
    g.setColor(16777215);
    g.fillRect(x, y, width, height);
    g.setColor(4158986);
    g.drawRect(x, y, width - 1, height - 1);
    g.setColor(0);
  }

  public final void update()
  {
    super.update();
    form.update();
    // 98/99 are the soft keys; closing here sets no result and skips onClosed.
    if (engine.base.GameCanvas.actionKey == Canvas.FIRE || engine.base.GameCanvas.actionKey == 99 || engine.base.GameCanvas.actionKey == 98) {
      GameCore.overlays[1] = null;
    }
  }

  public final void onAction(Object source, int index)
  {
    if (source == form)
    {
      // result is 1 when the first (confirm) choice is selected, and 2 for any other.
      if (form.selectedIndex == 0)
        result = 1;
      else
        result = 2;

	onClosed();
      GameCore.overlays[1] = null;
    }
  }

  public void onClosed()
  {
  }

  public final void paintContents(Graphics g)
  {
    super.paintContents(g);
  }
}
