/*
 * Boss tests that share the game ShooterTest.start builds, so each one first plays on to the boss
 * through untilBoss. The loops reset the ship's blink timer to 2 before every tick, and the tests
 * check the boss's attack shapes, its aim, that it goes unhurt out of the ship's line, and that
 * its defeat returns the game to the menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The boss stages that follow the level's turrets. */
public class BossTest {
	static Game game;

	@BeforeClass
	public static void start() throws Exception {
		ShooterTest.start();
		game = ShooterTest.game;
	}

	/** Plays, with the ship unhurt, until the schedule has run out and the boss has come. */
	static void untilBoss() throws InterruptedException {
		ShooterTest.play();
		// Capped at 3000 ticks so that a boss that never comes fails the assertion below rather
		// than hanging.
		for (int i = 0; i < 3000 && game.boss == null; i++) {
			game.player.blinkTimer = 2;
			game.tick();
		}
		assertNotNull(game.boss);
	}

	static double angle(Shot shot) {
		// Both components are Fixed raw values on the same scale, so their ratio, and thus the
		// angle, is the real one.
		return Math.toDegrees(Math.atan2(shot.velocity.y.value, shot.velocity.x.value));
	}

	@Test
	public void theFirstAttackIsAnAimedFanOfFiveShots15DegreesApart() throws Exception {
		untilBoss();
		for (int i = 0; i < 200 && game.enemyShots.isEmpty(); i++) {
			game.player.blinkTimer = 2;
			game.tick();
		}
		assertEquals(1, game.boss.state);
		assertEquals(5, game.enemyShots.size());
		// The fifth shot is the centre of the fan; the expected offsets list the other four in
		// spawn order, each within 2 degrees.
		double centre = angle((Shot) game.enemyShots.elementAt(4));
		double[] expected = { -15, 15, -30, 30, 0 };
		for (int i = 0; i < 5; i++)
			assertEquals(expected[i], angle((Shot) game.enemyShots.elementAt(i)) - centre, 2);
		Shot middle = (Shot) game.enemyShots.elementAt(4);
		double toShip = Math.toDegrees(Math.atan2(game.player.y.wholePart() - middle.position.y.wholePart(),
				game.player.x.wholePart() - middle.position.x.wholePart()));
		assertEquals("aimed at the ship", toShip, centre, 5);
	}

	@Test
	public void bossesAttackDieAndTheLastEndsTheGame() throws Exception {
		untilBoss();
		Boss boss = game.boss;
		boolean special = false;
		boolean[] attacks = new boolean[3];
		for (int i = 0; i < 600; i++) {
			game.player.blinkTimer = 2;
			// Pinning the ship at x 20 keeps it out of the boss's line, so the boss stays in state
			// 1.
			game.player.x.set((short)20);
			int before = game.enemyShots.size();
			game.tick();
			if (game.enemyShots.size() > before)
				attacks[game.patterns[boss.animId][26]] = true;
			special |= !game.special.finished;
		}
		assertTrue("fan", attacks[0]);
		assertTrue("spray", attacks[1]);
		assertTrue("ring", attacks[2]);
		assertTrue(special);
		assertEquals("out of the ship's line it is unhurt", 1, boss.state);

		// the ship's shots wear each boss down; the first is followed by the second
		int deaths = 0;
		for (int i = 0; i < 2000 && !boss.finished; i++) {
			game.player.blinkTimer = 2;
			// Lining the ship up with the boss's x lets its shots hit; a state change from 1 to 2
			// counts one boss down.
			game.player.x.set((short)boss.body.origin.x.wholePart());
			int state = boss.state;
			game.tick();
			if (state == 1 && boss.state == 2)
				deaths++;
		}
		assertTrue(boss.finished);
		assertEquals(2, deaths);
		assertEquals("won: back to the menu", 0, game.state);
	}
}
