/*
 * Ranking header panel: fills a light grey background, then draws the usual panel content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class RankingPanel extends Panel {
	RankingPanel(int top, int width){
		super(top,width);
	}
	public final void paint(Graphics g) {
		fillBackground(g, 0xececec);
		super.paint(g);
	}

}
