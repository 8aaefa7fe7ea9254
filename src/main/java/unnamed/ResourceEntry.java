/*
 * One shot type of the level archive: its image, an optional SpriteAnimation read from dataPath,
 * and ten data bytes; data[9] set makes the player's weapon shots seek turrets.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ResourceEntry
{
	String imageName;
	Image image;
	String dataPath;
	SpriteAnimation sheet;
	byte[] data = new byte[10];
}
