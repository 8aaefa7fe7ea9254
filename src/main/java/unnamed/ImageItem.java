/*
 * An image in a form row, sized to the image; align is its horizontal anchor (0: left). A missing
 * image takes no room and draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends Component {
	public Image image;

	public ImageItem(int align, Image image) {
		this.align = align;
		this.image = image;
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
		}
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, x, y, Graphics.TOP | (align == 0 ? Graphics.LEFT : align));
	}
}
