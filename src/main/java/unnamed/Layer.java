/*
 * One animation of the level archive: its image and a byte table that Sprite plays. data[1] is
 * ticks per step, data[2] the loop count, data[3] the frame count, and from offset 11 each frame
 * takes four bytes: source x, source y, width and height.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class Layer
{
	String imageName;
	Image image;
	byte[] data = new byte[43];
}
