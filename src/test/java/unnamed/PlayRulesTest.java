/*
 * Checks Platformer's play rules by reaching its private fields and methods through Phone's
 * reflective get, set and call. All tests share one game, started once per class. toGame boots the
 * emulated phone, enters a level and hides the game screen. clearPlayfield then resets state,
 * energy, the five falling sprites and the player collider before each test, so no test sees
 * another's leftovers. Each test sets fields, calls one game method and reads the result back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the play rests on, run on the live game scene while the phone has the game hidden. */
public class PlayRulesTest {
	/**
	 * Set once in toGame; fields not reset by clearPlayfield keep their values from one test to
	 * the next.
	 */
	static Platformer game;

	@BeforeClass
	public static void toGame() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		game = Phone.play();
		GameScreen.instance.hideNotify();
		Phone.frames(3);
	}

	@Before
	public void clearPlayfield() throws Exception {
		GameEngine.state = 4;
		Phone.set(game, "energy", GameConfig.maxEnergy);
		for (int i = 1; i <= 5; i++) {
			Hitbox sprite = (Hitbox) Phone.get(game, "sprite" + i);
			// Moving each sprite above the screen and giving it a zero-size area keeps it out of
			// every collision check.
			sprite.y = -100;
			sprite.setArea(sprite.x, sprite.y, (short) 0, (short) 0);
		}
		((Hitbox) Phone.get(game, "collider")).setArea(Paddle.boxx, Paddle.boxy, Paddle.player_w, Paddle.player_h);
	}

	static short energy() throws Exception {
		return (Short) Phone.get(game, "energy");
	}

	static int lives() throws Exception {
		return (Integer) Phone.get(game, "lives");
	}

	/** Puts an armed falling object on the player. */
	static void onPlayer(int kind) throws Exception {
		Hitbox sprite = (Hitbox) Phone.get(game, "sprite" + kind);
		// Offsets inside the player's box so the 20 by 20 area below overlaps the collider;
		// setArea is given the new position as well.
		sprite.x = (short) (Paddle.boxx + 4);
		sprite.y = (short) (Paddle.boxy + 10);
		sprite.setArea(sprite.x, sprite.y, (short) 20, (short) 20);
		// The Armed flag is what lets this object count as a fresh spawn in checkCollisions.
		Phone.set(game, "sprite" + kind + "Armed", true);
	}

	@Test
	public void fallingObjectsHurtHealAndRefillOncePerSpawn() throws Exception {
		onPlayer(2);
		Phone.call(game, "checkCollisions");
		// The second check on the same object must not hit again: energy drops by sprite2Damage
		// once, not twice.
		Phone.call(game, "checkCollisions");
		assertEquals(GameConfig.maxEnergy - GameConfig.sprite2Damage, energy());

		// Starting at 500 makes the expected value exactly 500 plus sprite4Heal.
		Phone.set(game, "energy", (short) 500);
		onPlayer(4);
		Phone.call(game, "checkCollisions");
		Phone.call(game, "checkCollisions");
		assertEquals(500 + GameConfig.sprite4Heal, energy());

		Phone.set(game, "lives", 1);
		onPlayer(1);
		Phone.call(game, "checkCollisions");
		// Object 1 refills lives from 1 to Config.maxLives; after lives is set to 2, the same,
		// already used object leaves them at 2.
		assertEquals(Config.maxLives, lives());
		Phone.set(game, "lives", 2);
		Phone.call(game, "checkCollisions");
		assertEquals(2, lives());
	}

	@Test
	public void firingNeedsALifeAndNoShotInFlight() throws Exception {
		Phone.set(game, "shotDir", 0);
		Phone.set(game, "lives", 0);
		game.onKey(21);
		assertEquals(0, lives());
		assertEquals(0, Phone.get(game, "shotDir"));
		Phone.set(game, "lives", 3);
		game.onKey(8);
		assertEquals(2, lives());
		assertTrue((Integer) Phone.get(game, "shotDir") != 0);
		game.onKey(8);
		assertEquals(2, lives());
	}

	@Test
	public void levelEndsPastItsGoalWithDistanceAndEnergyAsBonus() throws Exception {
		int level = GameEngine.currentLevel;
		// Goal of the current level: at level 0 it is levelDistance, at level 2 three times that.
		int goal = (level + 1) * Config.levelDistance;
		Phone.set(game, "distance", goal);
		Phone.call(game, "advanceLevel");
		// Reaching the goal exactly is not enough; state stays at 4.
		assertEquals(4, GameEngine.state);
		long score = GameEngine.score;
		Phone.set(game, "bonusScore", 0);
		Phone.set(game, "distance", goal + 5);
		Phone.set(game, "energy", (short) 600);
		Phone.call(game, "advanceLevel");
		assertEquals(18, GameEngine.state);
		// With distance at goal+5 and energy 600, the expected gain is goal plus 600, not the
		// distance itself.
		assertEquals(score + goal + 600, GameEngine.score);
		assertEquals(level + 1, GameEngine.currentLevel);
	}

	@Test
	public void spawnQuotasFollowTheLevel() throws Exception {
		// At level 6 each kind shifts by its own amount: spawn4 drops by 6, spawn1 by 3, and
		// spawn0 rises by 8; at level 2, spawn4 drops by 1 and spawn3 rises by 4.
		GameEngine.currentLevel = 6;
		Phone.call(game, "resetLevel");
		assertEquals(GameConfig.spawn4Base - 6, Phone.get(game, "spawn4Limit"));
		assertEquals(GameConfig.spawn1Base - 3, Phone.get(game, "spawn1Limit"));
		assertEquals(GameConfig.spawn0Base + 8, Phone.get(game, "spawn0Limit"));
		GameEngine.currentLevel = 2;
		Phone.call(game, "resetLevel");
		assertEquals(GameConfig.spawn4Base - 1, Phone.get(game, "spawn4Limit"));
		assertEquals(GameConfig.spawn3Base + 4, Phone.get(game, "spawn3Limit"));
	}

	@Test
	public void noEnergyEndsTheRun() throws Exception {
		Phone.set(game, "energy", (short) 0);
		// One update with zero energy must set all three flags: dying, finished and outOfHealth.
		Phone.call(game, "updateGame");
		assertTrue((Boolean) Phone.get(game, "dying"));
		assertTrue((Boolean) Phone.get(game, "finished"));
		assertTrue((Boolean) Phone.get(game, "outOfHealth"));
	}
}
