/*
 * A screen and a list in one. As a screen (TitledScreen, Dialog) it covers the canvas, keeps its
 * content area and soft-key label indexes, holds its items at absolute positions, ticks its select
 * lists in update and paints the items in paintContents; setState sizes a centred box. As a list it
 * lays items out top to bottom (add) or beside the last one (addBeside) inside its bounds, keeps a
 * selected index that up/down move (wrapping when cyclic), scrolls the selection into view, draws
 * it while focused, and on fire tells its listener. Left/right go to the form of the selected row
 * (a Panel's content, a RankingCell's label), which the list focuses along with the row.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.EngineState;
import engine.base.GameCanvas;

public class Container extends Component {
	public Vector items = new Vector();
	public int selectedIndex;
	public boolean focused = true;
	public boolean highlighted;
	public boolean cyclic;
	public boolean showScrollBar = true;
	public int paddingX;
	public int paddingY;
	public int contentX;
	public int contentY;
	public int contentWidth;
	/** A screen's content area height; for a list or form, the height its items take. */
	public int contentHeight;
	public int leftIndex;
	public int rightIndex;
	protected int canvasWidth;
	protected int scrollY;
	/** Game actions that move the selection back and forward: UP and DOWN for a list. */
	protected int prevKey = Canvas.UP;
	protected int nextKey = Canvas.DOWN;

	public Container() {
		width = GameCanvas.screenWidth;
		height = GameCanvas.screenHeight;
	}

	/**
	 * Sizes the screen as a box centred on the canvas: 1 is small (a quarter of the height), 4 is
	 * large (half of it), both 11/12 of the width. Example: 240x320 gives 220x80 at 10, 120.
	 */
	public void setState(byte size) {
		width = GameCanvas.screenWidth * 11 / 12;
		height = size == 1 ? GameCanvas.screenHeight / 4 : GameCanvas.screenHeight / 2;
		x = (GameCanvas.screenWidth - width) / 2;
		y = (GameCanvas.screenHeight - height) / 2;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setCanvasWidth(int canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	/** A screen's tick: its select lists read the keys; a dialog ticks its form itself. */
	public void update() {
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof CommentList)
				((CommentList) items.elementAt(i)).update();
		}
	}

	public void paintContents(Graphics g) {
		g.setFont(font);
		for (int i = 0; i < items.size(); i++)
			((Component) items.elementAt(i)).paint(g);
	}

	/** A new row, as add; appendItem puts c beside the last item, as addBeside. */
	public void addItem(Component c) {
		add(c);
	}

	public void appendItem(Component c) {
		addBeside(c);
	}

	/** Starts a new row: paddingY below everything laid out so far. */
	public void add(Component c) {
		c.x = x + paddingX;
		c.y = y + paddingY + (items.isEmpty() ? 0 : contentHeight);
		append(c, x, y);
	}

	/** Puts c paddingX to the right of the last item, on its row. */
	public void addBeside(Component c) {
		Component last = (Component) items.lastElement();
		c.x = last.x + last.width + paddingX;
		c.y = last.y;
		append(c, x, y);
	}

	protected final void append(Component c, int originX, int originY) {
		items.addElement(c);
		if (c instanceof TextItem)
			((TextItem) c).focus = this;
		contentWidth = Math.max(contentWidth, c.x + c.width - originX);
		contentHeight = Math.max(contentHeight, c.y + c.height - originY);
	}

	/** The components the selected index counts: all items of a list. */
	protected Vector choices() {
		return items;
	}

	public Component getSelected() {
		Vector v = choices();
		if (selectedIndex < 0 || selectedIndex >= v.size())
			return null;
		return (Component) v.elementAt(selectedIndex);
	}

	public Component current() {
		return getSelected();
	}

	/** Focuses item i (-1 for none) and the form of its row, and scrolls it into view. */
	public void setFocusIndex(int i) {
		selectedIndex = i;
		Component selected = getSelected();
		for (int j = 0; j < items.size(); j++) {
			Component c = (Component) items.elementAt(j);
			Form form = formOf(c);
			if (form != null)
				form.focused = c == selected;
		}
		scrollToSelected();
	}

	public void requestFocus() {
		focused = true;
		setFocusIndex(selectedIndex < 0 ? 0 : selectedIndex);
	}

	public void handleKey() {
		press(EngineState.keyCode);
	}

	protected void press(int key) {
		int n = choices().size();
		if ((key == prevKey || key == nextKey) && n > 0) {
			setFocusIndex(bound(selectedIndex + (key == prevKey ? -1 : 1)));
		} else if (key == Canvas.FIRE) {
			if (getSelected() != null && listener != null)
				listener.onAction(this, selectedIndex);
		} else if (key == Canvas.LEFT || key == Canvas.RIGHT) {
			Form form = formOf(getSelected());
			if (form != null)
				form.press(key);
		}
	}

	/** Brings an index past either end back: to the other end when cyclic, else to that end. */
	protected final int bound(int i) {
		int n = choices().size();
		if (i < 0)
			return cyclic ? n - 1 : 0;
		if (i >= n)
			return cyclic ? 0 : n - 1;
		return i;
	}

	protected void scrollToSelected() {
		Component c = getSelected();
		if (c == null)
			return;
		if (c.y - scrollY < y)
			scrollY = c.y - y;
		else if (c.y + c.height - scrollY > y + height)
			scrollY = c.y + c.height - y - height;
	}

	private static Form formOf(Component c) {
		if (c instanceof Panel)
			return ((Panel) c).content;
		if (c instanceof RankingCell)
			return ((RankingCell) c).label;
		return null;
	}

	/** Paints a list: its items scrolled and clipped to its bounds, the selection, a scroll bar. */
	public void paint(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.translate(0, -scrollY);
		g.setFont(font);
		for (int i = 0; i < items.size(); i++)
			((Component) items.elementAt(i)).paint(g);
		Component selected = getSelected();
		// Text items draw their own selection.
		if (focused && selected != null && !(selected instanceof TextItem)) {
			g.setColor(4158986);
			g.drawRect(selected.x, selected.y, selected.width - 1, selected.height - 1);
		}
		g.translate(0, scrollY);
		if (showScrollBar && contentHeight > height) {
			g.setColor(12105912);
			g.fillRect(x + width - 3, y + scrollY * height / contentHeight, 3,
				height * height / contentHeight);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
