/*
 * Screen container with a 25-pixel title bar at the top, a 25-pixel soft-key bar at the bottom,
 * and children laid out between them. paint draws both bars and the soft-key labels chosen by
 * leftIndex and rightIndex. update opens the game menu on a new left-soft-key press. The add
 * helpers build child components and register this screen as their listener, so their events reach
 * onAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitledScreen extends Container
  implements Callback
{
  /**
   * Soft-key labels, indexed by leftIndex and rightIndex.
   */
  public String[] menuLabels = {
    "\u8fd4\u56de\u6e38\u620f", 
    "\u8fd4\u56de\u4e0a\u4e00\u7ea7" };

  /**
   * Loaded once in the static block and shared by every instance; drawTitleBar calls getWidth on
   * it.
   */
  private static Image titleIcon;

  protected final void drawTitleText(Graphics g)
  {
    int i = height - 25;
    g.setColor(16777215);
    // Text is centred in the bottom 25 px: height 320 and a 16 px font give y = 295 + 4 = 299.
    g.drawString(menuLabels[leftIndex], 9, i + (25 - g.getFont().getHeight() >> 1), 
      Graphics.TOP | Graphics.LEFT);
  }

  protected final void drawTitleBar(Graphics g)
  {
    g.setClip(x, y, width, height);
    g.setColor(16777215);
    g.fillRect(x, y, width, height);

    // Top bands of 12, 11 and 2 px add up to the 25 px that contentY reserves.
    int i = y;
    g.setColor(6841958);
    g.fillRect(x, i, width, 12);

    i += 12;
    g.setColor(2499621);
    g.fillRect(x, i, width, 11);

    i += 11;
    g.setColor(4159242);
    g.fillRect(x, i, width, 2);

    // The icon is drawn at the screen origin, not at x, y.
    g.drawImage(titleIcon, 0, 0, Graphics.TOP | Graphics.LEFT);
    int textX = titleIcon.getWidth() + 7;

    g.setColor(16777215);
    g.setFont(Fonts.font);
    // The shift binds after the subtraction, so the title is centred vertically in the 25 px top
    // bar.
    g.drawString("\u79fb\u52a8\u6e38\u620f\u5708\u5708", textX, 
      25 - g.getFont().getHeight() >> 1, Graphics.TOP | Graphics.LEFT);

    // Bottom bands are laid upward from the bottom edge: 11, then 12, then 2 px.
    i = this.y + height - 11;
    g.setColor(2499621);
    g.fillRect(x, i, width, 11);

    i -= 12;
    g.setColor(6841958);
    g.fillRect(x, i, width, 12);

    i -= 2;
    g.setColor(4159242);
    g.fillRect(x, i, width, 2);
  }

  public void paint(Graphics g)
  {
    drawTitleBar(g);

    int barY = height - 25;
    int fontHeight = g.getFont().getHeight();
    g.setColor(16777215);
    g.drawString(menuLabels[leftIndex], 
      9, 
      barY + (25 - fontHeight >> 1), 
      Graphics.TOP | Graphics.LEFT);
    // The right label ends 9 px from the right edge.
    g.drawString(menuLabels[rightIndex], 
      width - 9, 
      barY + (25 - fontHeight >> 1), 
      Graphics.TOP | Graphics.RIGHT);
  }

  public void onAction(Object source, int index)
  {
  }

  public TitledScreen()
  {
    contentX = 0;
    contentY = 25;
    contentWidth = width;
    // Example: height 320 leaves 270 px of content starting at y 25.
    contentHeight = height - 25 - 25;
    leftIndex = 0;
    rightIndex = 1;
  }

  public void update()
  {
    super.update();
    // 99 is the mapped left soft key, which is set only in the frame of a new press.
    if (engine.base.GameCanvas.altActionKey == 99)
      GameCore.openMenu();
  }

  public final void addComponent(Component component)
  {
    // Child events are routed to this screen's onAction.
    component.listener = this;
    items.addElement(component);
  }

  public final TextItem addHighlightItem(String text, int height, int y, int textX)
  {
    HighlightItem item = new HighlightItem(this, text, textX);
    item.height = height;

    item.y = y;
    addComponent(item);
    return item;
  }

  public final CommentList addSelectList(String firstText, String secondText, int y)
  {
    ListPanel panel = new ListPanel();
    panel.font = Fonts.font;
    panel.setBounds(0, y, width, 25);
    panel.scrollable = false;

    // SelectItems use this screen's font, not the panel's.
    SelectItem firstItem = new SelectItem(firstText, font);
    firstItem.height = 25;
    firstItem.y = y;
    panel.addItem(firstItem);
    // x is set after addItem; the second item is shifted 4 px from where appendItem placed it.
    firstItem.x = 10;

    SelectItemAlt secondItem = new SelectItemAlt(secondText, font);
    secondItem.height = 25;
    secondItem.y = y;
    panel.appendItem(secondItem);
    secondItem.x += 4;
    panel.highlighted = true;
    // The panel starts with the first item selected and highlighted.
    panel.select(0);
    addComponent(panel);
    return panel;
  }

  static
  {
    titleIcon = Utils.loadImage("/res/title_icon.png");
  }
}
