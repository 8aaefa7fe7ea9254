/*
 * Drives the FlyMe shooter with its platform server address on a port where nothing listens. start
 * waits for loading to end and three frames to pass, then pauses the game loop and clears any
 * message shown, such as a login failure. From then on the tests call Game.tick themselves: play
 * returns to the menu state and starts a level, and untilShipActive readies the ship for hits. The
 * remaining tests call the maths, script, archive, sprite, font and high score classes directly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shooter as the FlyMe program plays it, and the rules it rests on. */
public class ShooterTest {
	/**
	 * Game.instance, shared by every test; each game test restarts a level through play.
	 */
	static Game game;

	@BeforeClass
	public static void start() throws Exception {
		Host.start("unnamed.FlyMeMidlet", PlatformTest.freePort());
		game = Game.instance;
		for (int i = 0; i < 100 && (game.loading || game.frameCount < 3); i++)
			Thread.sleep(50);
		// Pausing and then sleeping 200 ms stops the loop thread from ticking, so only the tests
		// advance frames.
		game.pause();
		Thread.sleep(200);
		Game.showMessage(null);
	}

	/** Starts a game from the menu and waits for Loader. */
	static void play() throws InterruptedException {
		// A tick in state 0 followed by a tick in state 1 starts a level. Loader sets ready
		// asynchronously, so play polls for up to 5 s.
		game.state = 0;
		game.tick();
		game.state = 1;
		game.tick();
		for (int i = 0; i < 100 && !game.ready; i++)
			Thread.sleep(50);
		assertTrue(game.ready);
	}

	/** Ticks until the ship can be hit, keeping other shots off it. */
	static void untilShipActive() {
		for (int i = 0; i < 300 && !game.player.canAct(); i++) {
			// Clearing enemy shots every tick means only the test's own shots can hit the ship.
			// Gives up after 300 ticks.
			game.enemyShots.removeAllElements();
			game.tick();
		}
		assertTrue(game.player.canAct());
	}

	/**
	 * A Fixed holding the whole number v, as wholePart reads it back.
	 */
	static Fixed whole(int v) {
		return new Fixed((short)v);
	}

	@Test
	public void aLevelIsPlayed() throws Exception {
		play();
		boolean turrets = false, enemyShots = false, shipShots = false;
		for (int i = 0; i < 400; i++) {
			// Holding the blink timer keeps the ship from being hit, so the level runs all 400
			// ticks.
			game.player.blinkTimer = 2;
			game.tick();
			// Once turret 0 is in use, findInactiveTurret returns another turret.
			turrets |= game.findInactiveTurret() != game.turrets[0];
			enemyShots |= game.enemyShots.size() > 0;
			shipShots |= game.shots.size() > 0;
		}
		assertTrue(turrets && enemyShots && shipShots);
		assertTrue("turrets were shot down", game.score > 0);
	}

	@Test
	public void aShotHitsATurretAndItDies() throws Exception {
		play();
		Turret turret = game.findInactiveTurret();
		turret.mover.origin.set((short)40, (short)100);
		turret.start(game.archive.entries[0], (short)-2);
		int score = game.score;
		// Shots start 30 below the turret's y of 100 and move up 10 a tick, so three ticks reach
		// it. The first starts at x 200 and passes it; the second at x 40 hits.
		game.spawnShot(game.archive.shotTypes[0], (short)200, (short)130, (short)8, whole(0), whole(-10));
		game.tick();
		game.tick();
		game.tick();
		assertTrue("a shot past it misses", turret.active);
		game.spawnShot(game.archive.shotTypes[0], (short)40, (short)130, (short)8, whole(0), whole(-10));
		game.tick();
		game.tick();
		game.tick();
		assertFalse(turret.active);
		assertEquals(score + SpriteDef.sizes[0], game.score);
	}

	@Test
	public void theShipLosesALifeThenTheGameEndsAndItsScoreIsKept() throws Exception {
		play();
		untilShipActive();
		Player ship = game.player;
		int hp = ship.hp;
		// A shot of type 2 with damage 1 placed on the ship costs one hp and starts its blink.
		// Damage equal to the full hp then costs a life, hp returns to full and play stays in
		// state 1.
		game.fireShot(game.archive.shotTypes[2], (short)ship.x.wholePart(), (short)ship.y.wholePart(), (short)1, whole(0), whole(0));
		game.tick();
		assertEquals(hp - 1, ship.hp);
		assertFalse("it blinks", ship.canAct());
		untilShipActive();
		game.fireShot(game.archive.shotTypes[2], (short)ship.x.wholePart(), (short)ship.y.wholePart(), (short)hp, whole(0), whole(0));
		game.tick();
		assertEquals(1, ship.lives);
		assertEquals(hp, ship.hp);
		assertEquals(1, game.state);

		// With no lives left, the next death ends the game. 30000 tops the table and the old top
		// score, 25000, moves down one.
		ship.lives = 0;
		untilShipActive();
		game.score = 30000;
		game.fireShot(game.archive.shotTypes[2], (short)ship.x.wholePart(), (short)ship.y.wholePart(), (short)hp, whole(0), whole(0));
		game.tick();
		assertEquals("game over: back to the menu", 0, game.state);
		HighScores table = SaveManager.getInstance().scores;
		assertEquals(30000, table.scores[0]);
		assertEquals(25000, table.scores[1]);
		RecordStore store = RecordStore.openRecordStore("DLG_CQ", false);
		HighScores saved = new HighScores(null);
		// getNextRecordID() - 1 is the id of the newest record, so this reads back the table as
		// last saved.
		HighScores.readFrom(saved, new DataInputStream(new ByteArrayInputStream(store.getRecord(store.getNextRecordID() - 1))));
		assertEquals(30000, saved.scores[0]);
		assertEquals(16000, saved.scores[2]);
		// -1: 1000 is too low for the table.
		assertEquals(-1, table.findRank(1000));
	}

	@Test
	public void aRotatingTurretTurnsToTheShipAboveItAndFiresUp() throws Exception {
		play();
		SpriteDef def = new SpriteDef();
		// Bytes 24 and 25 are changed on a clone, so the archive's shared entry stays untouched.
		def.data = (byte[]) game.archive.entries[0].data.clone();
		def.data[24] = 0;
		def.data[25] = 1;
		Turret turret = game.findInactiveTurret();
		turret.mover.origin.set((short)120, (short)200);
		turret.start(def, (short)-2);
		game.aim.set((short)120, (short)40);
		game.enemyShots.removeAllElements();
		for (int i = 0; i < 40; i++) {
			// frameCount steps by 5 and timer is reset each update, so the turret may turn and
			// fire on every update. The target is straight above at (120, 40), giving zero x and
			// negative y in the last shot.
			game.frameCount = 5 * i;
			Turret.timer = 0;
			turret.update();
		}
		Shot shot = (Shot) game.enemyShots.lastElement();
		assertEquals(0, shot.velocity.x.wholePart());
		assertTrue("it fires up at the ship", shot.velocity.y.value < 0);
	}

	@Test
	public void theLevelArchiveReadsWhenTheStreamComesInPieces() {
		Archive archive = new Archive();
		archive.read(new FilterInputStream(getClass().getResourceAsStream("/unnamed/b1.b")) {
			public int read(byte[] b, int off, int len) throws IOException {
				// Returning at most 5 bytes per read makes Archive loop until each field is
				// filled.
				return super.read(b, off, Math.min(len, 5));
			}
		});
		assertEquals(104, archive.payloadSize());
		assertEquals(3, archive.entries[2].data[21]);
		assertEquals("/res/shot_boss.png", archive.shotTypes[3].imageName);
	}

	@Test
	public void theHudsDigitsAreDrawnWhereAsked() {
		BitmapFont digits = new BitmapFont();
		digits.setup("0123456789", 8, 10, 0, Utils.loadImage("/res/digits.png"));
		Image img = Image.createImage(240, 320);
		Graphics g = img.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		BitmapFont.graphics = g;
		// The glyphs are 8 by 10, so "42" at (20, 100) covers x 20..35 and y 100..109. 36 stays
		// black, and the far pixels show nothing is drawn elsewhere.
		digits.drawNumber(42, 20, 100);
		digits.drawString("7", 60, 150);
		assertEquals(0xFFFFFF, Host.rgb(img, 20, 100));
		assertEquals(0xFFFFFF, Host.rgb(img, 35, 109));
		assertEquals(0, Host.rgb(img, 36, 100));
		assertEquals(0xFFFFFF, Host.rgb(img, 60, 150));
		assertEquals(0, Host.rgb(img, 183, 9));
		assertEquals(0, Host.rgb(img, 202, 150));
	}

	@Test
	public void upgradesRaiseLevelsUpToTheShipsLimitsThenScore() throws Exception {
		play();
		Player ship = game.player;
		int score = game.score;
		// Upgrade 0 raises bombs to 3. Once the limit is reached, the same upgrade adds 1000 score
		// instead. Upgrade 1 raises levels 2 and 3 to their limit of 1, then also gives 1000.
		ship.upgrade((byte)0);
		assertEquals(3, ship.bombs);
		ship.upgrade((byte)0);
		assertEquals(3, ship.bombs);
		assertEquals(score + 1000, game.score);
		ship.upgrade((byte)1);
		ship.upgrade((byte)1);
		assertEquals(1, ship.levels[2]);
		assertEquals(1, ship.levels[3]);
		assertEquals(score + 2000, game.score);
	}

	@Test
	public void fixedAndVectorMaths() {
		Vector2 v = new Vector2((short)10, (short)0);
		// Rotating by 90 turns (10, 0) into (0, 10). Normalising (3, 4) gives 155 and 207, close
		// to the exact 153.6 and 204.8. A zero vector cannot be normalised.
		v.rotate((short)90);
		assertEquals(0, v.x.wholePart());
		assertEquals(10, v.y.wholePart());
		v.set((short)3, (short)4);
		assertTrue(v.normalize());
		assertEquals(155, v.x.value);
		assertEquals(207, v.y.value);
		v.set((short)0, (short)0);
		assertFalse(v.normalize());
		assertEquals(4, Game.direction(new Vector2((short)0, (short)5)));
		assertEquals(2, Game.direction(new Vector2((short)3, (short)3)));
	}

	@Test
	public void scriptOpsMoveHaltFlyToAPivotAndRestart() {
		ScriptPlayer p = new ScriptPlayer();
		p.setScript(new byte[] { 0, 1, 2, -1, 4 });
		for (int i = 0; i < 25; i++)
			p.update();
		// After 25 updates the first script has moved to (40, -20) and halted.
		assertEquals(40, p.origin.x.wholePart());
		assertEquals(-20, p.origin.y.wholePart());
		assertTrue(p.halted);

		p = new ScriptPlayer();
		p.maxSpeed = 3;
		p.rate = 1;
		p.setScript(new byte[] { 6, 5, 100, 50, 4 });
		for (int i = 0; i < 100; i++)
			p.update();
		// Capped at speed 3, the second script flies to within 2 of (100, 50) and keeps running.
		assertTrue(p.origin.chebyshevDistance((short)100, (short)50) <= 2);
		assertFalse(p.halted);

		p = new ScriptPlayer();
		p.setScript(new byte[] { 0, 1, 1, 0, 3 });
		for (int i = 0; i < 45; i++)
			p.update();
		assertFalse(p.halted);
		assertEquals("a restart costs one tick", 43, p.origin.x.wholePart());
	}

	@Test
	public void theBombsSequenceGrowsItsHitBoxAndEnds() {
		SpriteAnimation bomb = new SpriteAnimation();
		bomb.load(getClass().getResourceAsStream("/unnamed/bomb.b"));
		bomb.posX = 100;
		bomb.posY = 200;
		bomb.setSequence((byte)0);
		int[] box = new int[4];
		bomb.getHitBox(box, (byte)0);
		// The box is x, y, width, height. The box grows from 32 square at (84, 168) to 64 square
		// at (68, 152) after 10 steps. A 4x4 box at x 120 overlaps it; one at x 150, past x 131,
		// does not.
		assertArrayEquals(new int[] { 84, 168, 32, 32 }, box);
		for (int i = 0; i < 10; i++)
			bomb.advance();
		bomb.getHitBox(box, (byte)0);
		assertArrayEquals(new int[] { 68, 152, 64, 64 }, box);
		assertTrue(bomb.checkHit(new int[] { 120, 150, 4, 4 }, box));
		assertFalse(bomb.checkHit(new int[] { 150, 150, 4, 4 }, box));
		assertFalse(bomb.finished);
		for (int i = 0; i < 20; i++)
			bomb.advance();
		assertTrue("a sequence that does not loop ends", bomb.finished);
	}

	@Test
	public void effectsPlayTheirLoopCount() {
		Layer layer = new Layer();
		layer.data[1] = 1;
		layer.data[3] = 2;
		Sprite sprite = new Sprite();
		for (int loops = 0; loops <= 2; loops++) {
			layer.data[2] = (byte)loops;
			sprite.setFrames(layer);
			int steps = 0;
			while (!sprite.finished && steps < 50) {
				sprite.advance();
				steps++;
			}
			// A loop count of 0 never finishes, so the guard stops it at 50 steps. A count of n
			// ends after 2n steps.
			assertEquals(loops == 0 ? 50 : loops * 2, steps);
		}
	}
}
