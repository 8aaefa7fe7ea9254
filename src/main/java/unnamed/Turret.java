/*
 * Drives one enemy turret. start reads its stats from SpriteDef data bytes and picks a movement
 * script, and update moves it with its ScriptPlayer and drops it off-screen. update also fires
 * fans of shots through Game.instance.fireShot. Firing and turning run only while the static
 * timer, shared by every turret, is at or below zero; update then sets it to -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Turret {
	SpriteDef data;
	ScriptPlayer mover = new ScriptPlayer();
	private int health;
	boolean active = false;
	private short cooldown;
	private short interval;
	private short shotIndex = 0;
	private static short tickCount = (short)0;
	private ResourceEntry type = null;
	private Vector2 offset = new Vector2();
	private Vector2 heading = new Vector2((short)0, (short)1);
	boolean visible = false;
	private byte angle = (byte)0;
	private byte frame = (byte)0;
	
	static short timer = 140;
	
	public final void start(SpriteDef s, short scriptIndex) {
		tickCount++;
		data = s;
		// Data byte 3 picks the health class: 0, 1 or 2 give 8, 400 or 2000, and any other value
		// throws.
		health = SpriteDef.sizes[data.data[3]];
		
		// -1 selects the default script, -2 the blank one
		if (scriptIndex != -1 && scriptIndex != -2) {
			mover.setScript(Game.instance.archive.scripts[scriptIndex]);
		} else {
			if (scriptIndex == -2) {
				mover.setScript(ScriptPlayer.blankScript);
			} else {
				mover.setScript(ScriptPlayer.defaultScript);
			}
		}
		
		int i = data.data[1];
		{
			type = Game.instance.archive.shotTypes[i];
		}

		byte j = data.data[21];
		heading.copyFrom(Vector2.UNIT_Y);
		heading.scale(j);
		
		active = true;
		cooldown = data.data[6];
		i = data.data[5] & 255;
		// The starting interval is random in 0 to data[5]-1, since the masked value is
		// non-negative; data[5] must not be zero or the modulo throws.
		interval = (short)((Game.random.nextInt() & 65535) % i);
		shotIndex = 0;
		mover.reset();
		angle = (byte)2;
		frame = (byte)2;
	}
	
	public final void takeDamage(short amount) {
		health -= amount;
		if (health <= 0) {
			active = false;
			Game.instance.removeTurret(this);
		}
	}
	
	public final void update() {
		mover.update();
		
		if (!mover.halted) {			
			final short x = (short)mover.origin.x.wholePart();
			final short y = (short)mover.origin.y.wholePart();
			// Stays active only while x is within -240..560 and y within -240..352; the y <= 352
			// test makes the 640 limit never matter.
			if (!((-240 <= x && x <= 560 && -240 <= y && y <= 640) && y <= 352)) {
				active = false;
			}
			
		} else { active = false; }
		
		if (timer <= 0) {
			
			if (mover.origin.y.wholePart() < 240) {
				
				// The pre-decrement value is compared, and below zero it reloads. With data[5]=2
				// the values run 2, 1, 0, so a burst restarts every third update.
				if (interval-- == (short)(data.data[5] & 255)) {
					shotIndex = 0;
					cooldown = (short)data.data[6];
				} else {
					if (interval < 0) { interval = (short)(data.data[5] & 255); }
					
					// A step fires when the pre-decrement cooldown equals data[6], so data[6]=1
					// fires every second update. At most nine steps, from bytes 7 to 15, fire per
					// burst.
					if (cooldown-- == data.data[6]) {
						if (shotIndex <= 8) {
							final short shots = data.data[7 + shotIndex];
							final short spacing = (short)(data.data[20] & 255);
							// aim at the player
							if (data.data[24] == 1) {
								heading.setComponents(Game.instance.aim.x, Game.instance.aim.y);
								heading.subtract(mover.origin);
								heading.normalize();
								short speed = (short)(data.data[21] + 1);
								heading.scale(speed);
							}
							if (shots > 0) {
								// Pairs sit either side of heading: 3 shots with spacing 20 give
								// rotations -20, +20 and a straight shot; 4 shots give -10, +10,
								// -30, +30.
								final short numPairs = (short)(shots >> 1);
								final short centreOffset = (short)((shots % 2 == 0 ? spacing >> 1 : spacing));
								for (int i = 0; i < numPairs; i++) {
									offset.setComponents(heading.x, heading.y);
									offset.rotate((short)(-i * spacing - centreOffset));
									Game.instance.fireShot(type, (short)mover.origin.x.wholePart(), (short)mover.origin.y.wholePart(), data.data[22],
											offset.x, offset.y);
									
									offset.setComponents(heading.x, heading.y);
									offset.rotate((short)(i * spacing + centreOffset));
									Game.instance.fireShot(type, (short)mover.origin.x.wholePart(), (short)mover.origin.y.wholePart(), data.data[22],
											offset.x, offset.y);
								}
								if (shots % 2 == 1) {
									Game.instance.fireShot(type, (short)mover.origin.x.wholePart(), (short)mover.origin.y.wholePart(), data.data[22],
											heading.x, heading.y);
								}
							}
							shotIndex++;
						}
					} else { if (cooldown < 0) { cooldown = data.data[6]; } }
				}
			
			}
			
			// rotating turrets turn step by step towards the player
			if (data.data[25] == 1) {
				heading.setComponents(Game.instance.aim.x, Game.instance.aim.y);
				heading.subtract(mover.origin);
				angle = (byte)(Game.direction(heading) / 2);
				// frame moves one step toward angle, and only on updates where frameCount is a
				// multiple of 5.
				byte dir = (byte)(frame - angle);
				if (dir != (byte)0) {
					if (dir < 0) {
						if (Game.instance.frameCount % 5 == 0) { frame++; }
					} else {
						if (Game.instance.frameCount % 5 == 0) { frame--; }
					}
				}
				heading.set((short)1, (short)0);
				
				short angle = (short)(frame * 45);
				// Wraps into -180..180; frame 5 gives 225, which becomes -135.
				if (angle > 180) { angle -= 360; }
				else if (angle < -180) { angle += 360; }
				heading.rotate(angle);
				
				short j = (short)(data.data[21] + 1);
				heading.scale(j);
			}
			
			timer = -1;
		}
	}
	
	public final void getBounds(int[] bounds) {
		bounds[2] = data.data[18];
		bounds[3] = data.data[19];
		// The box is centred on the origin: width 16 at x 100 gives left edge 92.
		bounds[0] = mover.origin.x.wholePart() - (bounds[2] >> 1);
		bounds[1] = mover.origin.y.wholePart() - (bounds[3] >> 1);
	}
	
	public final void render(Graphics g) {
		if (data.data[25] == 0) {
			// Alternates images every data[4] frames: with 6, frames 0 to 5 show images[0] and 6
			// to 11 show images[1]. data[4] must be non-zero.
			final short phase = (short)(Game.instance.frameCount % (data.data[4] << 1));
			g.drawImage(phase < data.data[4] ? data.images[0] : data.images[1], mover.origin.x.wholePart(), mover.origin.y.wholePart(), 
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			g.drawImage(data.images[frame], mover.origin.x.wholePart(), mover.origin.y.wholePart(), 
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}
}
