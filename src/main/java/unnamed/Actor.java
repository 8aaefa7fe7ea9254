/*
 * Holds one actor's state, motion, images and stats; clampToScreen points velocity from position
 * toward (120, 160), normalized and scaled by 3.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Actor {
	byte state;
	
	Vector2 position = new Vector2();
	Vector2 velocity = new Vector2();
	
	Image[] images = new Image[2];
	
	short[] stats = new short[4];
	
	short frame = 0;
	boolean alive = true;
	short timer = 0;
	
	public final void clampToScreen() {
		velocity.set((short)120, (short)160);
		velocity.subtract(position);
		if (!velocity.normalize()) { 
			// clamp failed; cancel velocity
			velocity.copyFrom(Vector2.UNIT_Y);
			velocity.negate();
		}
		velocity.scale((short)3);		
	}
}
