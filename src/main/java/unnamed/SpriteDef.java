package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class SpriteDef {
	/* Data bytes as used by Turret:
	 * 1		resource entry of the shots
	 * 3		health class (index into sizes)
	 * 4		animation frame duration
	 * 5		burst interval
	 * 6		cooldown between shots
	 * 7 - 15	number of shots per step
	 * 18		hitbox width
	 * 19		hitbox height
	 * 20		angle between shots
	 * 21		added to the shot heading
	 * 22		passed on with each shot
	 * 24		aim at the player (1)
	 * 25		rotating sprite (1) or two-frame animation (0)
	 */
	
	public static final int[] sizes = { 8, 400, 2000 };
	
	byte[] data;
	Image[] images = null;
	private String frontImageName;
	private String backImageName;
	
	// A SpriteDefinition only holds resources and does not perform any logic.
	public final void load(InputStream in) throws IOException {
		DataInputStream inp = new DataInputStream(in);
		frontImageName = inp.readUTF();
		backImageName = inp.readUTF();
		
		data = new byte[26];
		inp.readFully(data);
		
		if (data[25] == 0) {
			images = new Image[2];
			images[0] = Utils.loadImage(frontImageName);
			images[1] = Utils.loadImage(backImageName);
		}
	}
}
