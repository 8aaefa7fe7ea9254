/*
 * Draws text from one strip image holding the glyphs of charset side by side. drawString and
 * drawNumber turn their input into chars for drawChars. The static graphics must be assigned
 * before drawing, otherwise only a message is printed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	private String charset;
	private int charWidth;
	private int charHeight;
	private int spacing;
	Image image;
	static Graphics graphics;
	
	public final void setup(String charset, int cw, int ch, int charSpacing, Image image) {
		this.charset = charset;
		charWidth = cw;
		charHeight = ch;
		spacing = charSpacing;
		this.image = image;
	}
	
	private void drawChars(char[] c, int xOrig, int yOrig, boolean centre) {
		if (graphics != null) {
			// The caller's clip is saved here and restored after the loop, because each glyph
			// narrows it to one cell.
			int prevClipX = graphics.getClipX();
			int prevClipY = graphics.getClipY();
			int prevClipW = graphics.getClipWidth();
			int prevClipH = graphics.getClipHeight();
			
			int x = xOrig; 
			int y = yOrig;
			
			for (int i = 0; i < c.length; i++) {
				graphics.setClip(x, y, charWidth, charHeight);
				// The strip is shifted left so the glyph's cell sits under the clip: index 3 with
				// width 8 draws at x - 24. A char missing from charset gives index -1 and shows
				// nothing.
				graphics.drawImage(image, x - (charset.indexOf(c[i]) * charWidth), y, Graphics.TOP | Graphics.LEFT);
				
				x += charWidth + spacing;
			}
			
			graphics.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
		} else { System.out.println("graphics is null."); }
	}
	
	public final void drawString(String s, int xOrig, int yOrig) {
		drawChars(s.toCharArray(), xOrig, yOrig, false);
	}
	
	public final void drawNumber(int n, int xOrig, int yOrig) {
		drawChars(String.valueOf(n).toCharArray(), xOrig, yOrig, false);
	}
}
