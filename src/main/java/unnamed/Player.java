/*
 * Holds the player ship's position, hit points, bombs, lives and weapon levels, all derived from
 * the attached ship's header bytes. attach must run before tick, since reset reads ship, its image
 * and the archive's shot types. Each tick runs a four-state machine: a climb into place, active
 * play, a running bomb, or a death drift. In the active and bomb states fire moves the ship,
 * launches bombs and spawns shots through Game.instance.spawnShot. takeDamage, upgrade and
 * weakenLevels change hp, lives and levels and recompute the derived shot values.
 */
package unnamed;

public final class Player {
	Fixed x = new Fixed((short)0);
	Fixed y = new Fixed((short)0);
	
	private Fixed speed = new Fixed((short)0);
	int hp;
	byte bombs;
	byte lives;
	
	// 2 - 3: weapon levels, 4: bomb capacity level
	byte[] levels = new byte[5];
	int blinkTimer = -1;
	private int state; /* 0 ^= waiting, 1 ^= active, 2 ^= bombing, 3 ^= dead */
	GameData ship;
	private short fireCooldown;
	private short burstCounter;
	private short attackCooldown;
	private short attackCount;
	private Vector2 shotVelocity = new Vector2();
	private short gravity;
	boolean[] buttonHeld = new boolean[4];
	/**
	 * Movement limits as min x, min y, max x, max y, rebuilt by reset from the image width and the
	 * player id margin.
	 */
	private Fixed[] bounds = new Fixed[4];
	
	private short attackPower = (short)0;
	private short bulletSprite = (short)0;
	private short bodyOffset = (short)0;
	private short bodyCount = (short)0;
	private short hitCount = 0;
	private short bodyIndex = 0;
	private ResourceEntry bodySprite = null;
	private ResourceEntry weaponSprite = null;
	/**
	 * Persistent weapon shots, filled into the first null slot; only reset clears them, and
	 * shotCount counts the ones placed.
	 */
	Shot[] shots = new Shot[10];
	short shotCount = (short)0;
	short ammoCapacity = (short)0;
	
	private short pauseTimer = 0;
	private short hurtTimer = 0;
	
	boolean firePressed = false;
	
	/**
	 * Damage is ignored while blinking, outside the active state (the bomb state included) or once
	 * hp is spent.
	 */
	final boolean canAct() {
		return !(blinkTimer > 0 || state != 1 || hp <= 0);
	}
	
	/**
	 * Fills bounds with the bomb sprite's hit box only while a bomb runs; the result says whether
	 * bounds were written.
	 */
	final boolean readBounds(int[] bounds) {
		if (state == 2) {
			ship.sprites.getHitBox(bounds, (byte)0);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * reset calls this, so header[2] must be 6, 7 or 8 or reset throws.
	 */
	public final int getPlayerId()
	{
		switch (attackPower)
		{
			case 6: return 1;
			case 7: return 2;
			case 8: return 0;
		}
		throw new RuntimeException("don't know player id according to attack power:" + attackPower);
	}
	
	/**
	 * hurtTimer makes repeated hits within 50 counted ticks lose only one level; it counts down
	 * only inside fire, so in the active and bomb states.
	 */
	final void weakenLevels() {
		if (hurtTimer <= 0) {
			for (int i = 2; i <= 3; i++) {
				levels[i]--;
				if (levels[i] < 0) { levels[i] = (byte)0; }
			}
			// Per-level tables: level 2 gives bodyOffset 80 into header offsets, bodyIndex 32 into
			// entries, and bodyCount from header[17].
			bodyOffset = (short)(48 + (levels[2] << 4));
			bodyCount = (short)ship.header[15 + levels[2]];
			bodyIndex = (short)(levels[2] << 3 << 1);
			
			hitCount = (short)ship.header[26 + levels[3]];
			
			hurtTimer = 50;
		}
	}
	
	/**
	 * Type 0 adds a bomb and type 1 raises both weapon levels; any other type does nothing.
	 */
	final void upgrade(byte type) {
		switch (type) {
		case 0:
			bombs++;
			// A bomb beyond the cap is turned into 1000 points and bombs is held at the cap.
			if (bombs > ship.getHeaderByte(levels[4])) {
				Game.instance.score += 1000;
				bombs = (byte)ship.getHeaderByte(levels[4]);
			}
			break;
			
		case 1:
			levels[2]++;
			// Only the level 2 overflow scores; level 3 is capped silently at header[25] - 1.
			if (levels[2] >= ship.header[14]) {
				Game.instance.score += 1000;
				levels[2] = (byte)(ship.header[14] - 1);
			}
			
			levels[3]++;					
			if (levels[3] >= ship.header[25]) {
				levels[3] = (byte)(ship.header[25] - 1);		
			}
			
			bodyOffset = (short)(48 + (levels[2] << 4));
			bodyCount = (short)ship.header[15 + levels[2]];
			bodyIndex = (short)(levels[2] << 3 << 1);
			hitCount = (short)ship.header[26 + levels[3]];
			break;
			
		}
	}
	
	final void takeDamage(short amount) {
		if (canAct()) {
			hp -= amount;
			if (hp <= 0) {
				Game.instance.onPlayerDeath();
				ship.sprites.finished = true;
				
				// Post-decrement: with lives 0 the game ends and lives becomes -1; otherwise the
				// ship respawns with all levels cleared.
				if (lives-- > 0) {
					reset(true);
				} else {
					Game.instance.onGameOver();
				}
			} else {
				// A surviving hit gives 10 ticks of blinking, during which canAct rejects further
				// damage.
				blinkTimer = 10;
			}
		}
	}
	
	final void attach(GameData ship) {
		this.ship = ship;
		lives = (byte)2;		
		
		reset(true);
	}
	
	/**
	 * gravity starts at the negated whole speed so the death drift in tick moves toward smaller y.
	 */
	final void explode() {
		gravity = (short)(-speed.wholePart());		
		state = 3;
		pauseTimer = 0;
		ship.sprites.finished = true;
		Game.playEffect();
	}
	
	final void setDataByte(int index) {
		ship.header[0] = (byte)index;
	}

	public final void tick() {
		if (blinkTimer > 0) { blinkTimer--; }
		
		switch (state) {
		case 0: // waiting
			// The ship rises from y 352 until y reaches 230, then becomes active.
			if (waitUntil((short)-1, (short)230)) {
				state = 1;
				firePressed = false;
			}
			break;
				
		case 1: // active
			fire();
			break;
			
		case 2: // bombing
			if (!ship.sprites.finished) {
				if (ship.header[106] == 1) { /* bomb follows the player */
					ship.sprites.posX = (short)x.wholePart();
					ship.sprites.posY = (short)y.wholePart();
				}
				ship.sprites.advance();
				fire();
			
			} else {
				state = 1;
			}
			break;
					
		case 3: // death
			// The return is ignored; the ship keeps drifting with no later state change in this
			// method.
			waitUntil((short)-1, (short)-10);
			break;
			
		}
	}
	
	final int getAttackId() {
		int id = ship.getVersion();
		return id;
	}
	
	final int getMaxLives() {
		return ship.getHeaderByte(levels[4]);
	}

	final void reset(boolean flag) {
		ship.sprites.finished = true;
		shotCount = 0;
		for (int i = 0; i < shots.length; i++) { shots[i] = null; }
		// hp starts at the same value getAttackId returns.
		hp = ship.getVersion();
		bombs = ship.header[7];
		blinkTimer = 0;
		
		fireCooldown = 0;
		burstCounter = 0;
		for (int i = 0; i < buttonHeld.length; i++) {
			buttonHeld[i] = false;
		}
		firePressed = false;				
		if (flag) { for (int i = 0; i < levels.length; i++) { levels[i] = (byte)0; } }
		
		bounds[0] = new Fixed((short)(ship.image.getWidth() / 2));
		bounds[1] = new Fixed((short)0);
		bounds[2] = new Fixed((short)(240 - ship.image.getWidth() / 2));
		bounds[3] = new Fixed((short)230);
		
		speed.value = 768 + ship.header[1] * 128;
		gravity = (short)(-speed.wholePart());
		
		attackPower = (short)ship.header[2];
		// Player id 1 or 2 lowers the y limit by 12, from 230 to 242.
		int margin = (getPlayerId() == 0 ? 0 : 12);
		bounds[3].addWhole((short)margin);
		
		bodyOffset = (short)(48 + (levels[2] << 4));
		bodyCount = (short)ship.header[15 + levels[2]];
		bodyIndex = (short)(levels[2] << 3 << 1);
		hitCount = (short)ship.header[26 + levels[3]];
		{
			byte id = (byte)ship.header[3];
			bodySprite = Game.instance.archive.shotTypes[id];
		}
		{
			byte id = (byte)ship.header[5];
			weaponSprite = Game.instance.archive.shotTypes[id];
		}
		bulletSprite = (short)ship.header[104];
		
		shotVelocity.copyFrom(Vector2.UNIT_Y);
		shotVelocity.negate();
		shotVelocity.scale((short)(ship.header[47]));

		ammoCapacity = (short)(ship.header[44] & 255);
		
		x.set((short)120);
		y.set((short)352);
		state = 0;
		blinkTimer = 80;
		// A full three-life start enters without pause; respawns wait 20 ticks before climbing.
		pauseTimer = (short)(lives == 2 ? 0 : 20);
	}
	
	private void fire() {
		if (hp > 0) {
			if (buttonHeld[0]) { y.subtract(speed); }
			if (buttonHeld[1]) { y.add(speed); }
			if (buttonHeld[2]) { x.subtract(speed); }
			if (buttonHeld[3]) { x.add(speed); }
	
			// Restrict movement area
			Game.clampAxis(bounds[0], x, bounds[2]);
			Game.clampAxis(bounds[1], y, bounds[3]);
			
			if (firePressed) {
				// A bomb starts only in the active state with bombs left and no earlier bomb
				// sprite still running; the press is cleared either way.
				if (state == 1 && bombs > 0 && ship.sprites.finished && hp > 0) {
					ship.sprites.setSequence((byte)0);
					if (ship.header[106] == 1) { /* bomb starts at the player */
						ship.sprites.posX = (short)x.wholePart();
						ship.sprites.posY = (short)y.wholePart();
					} else { /* bomb starts at a fixed position */
						ship.sprites.posX = 120;
						// The header byte is read unsigned and doubled, so a value of 100 puts the
						// bomb at y 200.
						ship.sprites.posY = (short)((ship.header[108] & 255) << 1);
					}
					bombs--;
					state = 2;
					Game.playEffect();
				}
				if (bombs < 0) { bombs = 0; }
				firePressed = false;
			}
			// Precedence makes this state 1, or state 2 only when header[107] is 1.
			if (state == 1 || state == 2 && ship.header[107] == 1) {
				if (--fireCooldown <= 0) {
					for (int i = 0; i < bodyCount; i++) {
						Fixed dx = ship.entries[bodyIndex + (i << 1)];
						Fixed dy = ship.entries[bodyIndex + (i << 1) + 1];
						byte offsetX = ship.header[bodyOffset + (i << 1)];
						byte offsetY = ship.header[bodyOffset + (i << 1) + 1];
						Game.instance.spawnShot(bodySprite, (short)(x.wholePart() + offsetX), (short)(y.wholePart() + offsetY), attackPower, dx, dy);
					}
					fireCooldown = (short)ship.header[4];
				}
				// Each time burstCounter passes header[101] the weapon burst restarts with a full
				// cooldown and zero shots counted; below zero it wraps back to that period.
				if (burstCounter-- == (short)(ship.header[101] & 255)) {
					attackCooldown = (short)ship.header[6];
					attackCount = (short)0;
				} else {
					if (burstCounter < 0) { burstCounter = (short)(ship.header[101] & 255); }
					// The decrement happens even when the count is spent; with header[6] of 2 the
					// cooldown runs 2, 1, 0, -1 then resets, so shots come every third tick until
					// attackCount reaches hitCount.
					if (attackCooldown-- == (short)ship.header[6] && attackCount < hitCount) {
						if (weaponSprite.data[9] == 0) {
							// add two player shots left and right of the player
							Game.instance.spawnShot(weaponSprite, (short)(x.wholePart() - ship.header[102]),
									(short)(y.wholePart() + ship.header[103]), bulletSprite, shotVelocity.x, shotVelocity.y);
							Game.instance.spawnShot(weaponSprite, (short)(x.wholePart() + ship.header[102]),
									(short)(y.wholePart() + ship.header[103]), bulletSprite, shotVelocity.x, shotVelocity.y);
							attackCount++;
						} else {
							// Placement stops early when no active turret is returned, but
							// attackCount still jumps to hitCount, ending this burst.
							if (shotCount < hitCount) {
									for (short i = shotCount; i < hitCount; i++) {
										Turret turret = Game.instance.findInactiveTurret();
										if (turret == null || !turret.active) { break; }
									
										// Shots are spread around the centre: hitCount 3 and
										// header[105] 10 place them at offsets -10, 0 and +10 plus
										// header[102].
										Shot shot = Game.instance.spawnShot(weaponSprite, 
											(short)(x.wholePart() + ship.header[102] + (i - (hitCount >> 1)) * ship.header[105]),
											(short)(y.wholePart() + ship.header[103]), 
											bulletSprite, 
											shotVelocity.x, shotVelocity.y);
										// These shots are made stationary, with zero velocity and
										// direction x.
										shot.alive = true;
										shot.direction.x.value = 0;
										shot.velocity.set((short)0, (short)0);
										shot.timer = 12;
										shot.frame = 20;
										
										// save shot in free space of allocated array
										for (int k = 0; k < shots.length; k++) {
											if (shots[k] == null) { shots[k] = shot; break; }
										}
										
										shotCount++;
									}
								
								attackCount += hitCount;
							}
						}
					} else { if (attackCooldown < 0) { attackCooldown = (short)ship.header[6]; } }
				}
			}
		}
		if (hurtTimer > 0) { hurtTimer--; }
	}
	
	/**
	 * startX is not read. After any pause, every fifth frame makes gravity one step more negative,
	 * so the upward climb speeds up; the result is whether y has reached targetY.
	 */
	private boolean waitUntil(short startX, short targetY) {
		
		if (pauseTimer <= 0) {
			if (Game.instance.frameCount % 5 == 0) { gravity--; }		
			y.addWhole(gravity);
		} else { pauseTimer--; }
		
		return y.wholePart() <= targetY;
	
	}
}
