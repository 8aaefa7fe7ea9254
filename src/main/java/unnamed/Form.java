/*
 * Rows of labels, text and images laid out relative to the form's own x, y, so the panel or cell
 * that holds it can move it: addLabel, addItem and addImage start a row (at indent, lineSpacing
 * below the rows so far), appendLabel, appendText and appendItem go beside the last item
 * (columnSpacing after it). selectables are the items a fire can pick: left/right move among them,
 * and a fire tells the listener (update reads the Main program's key, handleKey the platform's).
 * The selected one is drawn highlighted while the form is focused or highlighted. create wraps a
 * text into rows; bordered frames the rows; fitToHeight sets the height the form is clipped to.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class Form extends Container {
	public Vector selectables = new Vector();
	public Font itemFont = Fonts.normal;
	public int lineSpacing;
	public int columnSpacing;
	public int indent;
	public boolean bordered = true;

	public Form() {
		focused = false;
		height = 0;
		prevKey = Canvas.LEFT;
		nextKey = Canvas.RIGHT;
	}

	public static Form create(String text, int width, Font font) {
		Form form = new Form();
		form.itemFont = font;
		form.width = width;
		String[] lines = Boss.wrapText(text, width, font);
		for (int i = 0; i < lines.length; i++)
			form.addLabel(lines[i], 0);
		return form;
	}

	public Component addLabel(String text, int color) {
		TextItem label = new TextItem(color, text, itemFont);
		add(label);
		return label;
	}

	public void appendLabel(String text, int color) {
		addBeside(new TextItem(color, text, itemFont));
	}

	public void appendText(String text) {
		appendLabel(text, 0);
	}

	public void addImage(ImageItem image) {
		add(image);
	}

	public void add(Component c) {
		c.x = indent;
		c.y = items.isEmpty() ? 0 : contentHeight + lineSpacing;
		append(c, 0, 0);
		height = contentHeight;
	}

	public void addBeside(Component c) {
		Component last = (Component) items.lastElement();
		c.x = last.x + last.width + columnSpacing;
		c.y = last.y;
		append(c, 0, 0);
		height = contentHeight;
	}

	protected Vector choices() {
		return selectables;
	}

	/** The dialog's tick: a new press of the Main program's keys. */
	public void update() {
		press(GameCanvas.actionKey);
	}

	public void fitToHeight(int height) {
		this.height = height;
	}

	/** A form does not scroll. */
	protected void scrollToSelected() {
	}

	public void paint(Graphics g) {
		paintContent(g);
	}

	public void paintContent(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.translate(x, y);
		// Two pixels are left round the bounds for the border.
		g.clipRect(-2, -2, width + 4, height + 4);
		g.setFont(itemFont);
		for (int i = 0; i < items.size(); i++)
			((Component) items.elementAt(i)).paint(g);
		if (bordered) {
			g.setColor(12105912);
			g.drawRect(indent - 2, -2, contentWidth - indent + 3, contentHeight + 3);
		}
		g.translate(-x, -y);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
