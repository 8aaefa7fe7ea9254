/*
 * Stand-in for the game's renderer: no scene is rendered; it paints a plain backdrop of drifting
 * bands behind the level so that the shooter has something to fly over.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Renderer
{
	private String levelName;

	final void init(Archive level, byte layer)
	{
		levelName = level.name;
	}

	final void paint(Graphics g, int tick)
	{
		g.setColor(0x10203a);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0x1c3050);
		for (int y = tick % 40 - 40; y < 320; y += 40)
			g.fillRect(0, y, 240, 8);
		if (tick < 30 && levelName != null) {
			g.setColor(0xffffff);
			g.drawString(levelName, 120, 140, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
