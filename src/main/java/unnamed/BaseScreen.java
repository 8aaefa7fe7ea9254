/*
 * Base of the platform screens, sized to the FlyMe canvas: a 25-pixel top bar, a 25-pixel bottom
 * bar with the soft-key labels (left 菜单, right 返回), and between them the area from top that is
 * height high, where the components and the tab bar are drawn. add makes this screen the
 * component's listener. The screens read the keys themselves after calling update, and answer their
 * components in onAction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.EngineState;

public class BaseScreen implements Callback {
	private static final int BAR = 25;

	public Font font = Fonts.normal;
	public int top;
	public int left;
	public int width;
	public int height;
	public int canvasWidth;
	public Vector components = new Vector();
	private Container tabBar;

	public BaseScreen() {
		canvasWidth = Game.instance.getWidth();
		width = canvasWidth;
		top = BAR;
		height = Game.instance.getHeight() - BAR - BAR;
	}

	public void add(Component component) {
		component.listener = this;
		components.addElement(component);
	}

	/**
	 * A bar of two tabs at barY. Its handleKey switches to the first tab on LEFT and the second on
	 * RIGHT, telling its listener when the tab changes.
	 */
	public Container createTabBar(String first, String second, int barY) {
		final String[] labels = { first, second };
		tabBar = new Container() {
			public void handleKey() {
				int i = EngineState.keyCode == Canvas.LEFT ? 0 : EngineState.keyCode == Canvas.RIGHT ? 1 : selectedIndex;
				if (i != selectedIndex) {
					selectedIndex = i;
					listener.onAction(this, i);
				}
			}

			public void paint(Graphics g) {
				int w = width / 2;
				g.setFont(font);
				for (int i = 0; i < 2; i++) {
					g.setColor(i != selectedIndex ? 12105912 : focused ? 4158986 : 6841958);
					g.fillRect(x + i * w, y, w - 1, height);
					g.setColor(i == selectedIndex ? 16777215 : 0);
					g.drawString(labels[i], x + i * w + w / 2, y + (height - font.getHeight() >> 1),
						Graphics.TOP | Graphics.HCENTER);
				}
			}
		};
		tabBar.font = font;
		tabBar.setBounds(left, barY, width, BAR);
		return tabBar;
	}

	public void onAction(Object src, int data) {
	}

	public void update() {
	}

	public void paint(Graphics g) {
		int bottom = top + height;
		g.setClip(0, 0, width, bottom + BAR);
		g.setColor(16777215);
		g.fillRect(0, 0, width, bottom + BAR);
		for (int i = 0; i < components.size(); i++)
			((Component) components.elementAt(i)).paint(g);
		if (tabBar != null)
			tabBar.paint(g);

		g.setColor(2499621);
		g.fillRect(0, 0, width, BAR);
		g.fillRect(0, bottom, width, BAR);
		g.setColor(4159242);
		g.fillRect(0, BAR - 2, width, 2);
		g.fillRect(0, bottom, width, 2);
		g.setFont(font);
		g.setColor(16777215);
		int textY = bottom + (BAR - font.getHeight() >> 1);
		g.drawString("\u83dc\u5355", left + 9, textY, Graphics.TOP | Graphics.LEFT);
		g.drawString("\u8fd4\u56de", width - 9, textY, Graphics.TOP | Graphics.RIGHT);
	}
}
