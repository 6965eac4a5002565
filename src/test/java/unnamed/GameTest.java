/*
 * Plays the game scene by keys through one shared session, since NAME_ASCENDING fixes the order a
 * to e. Each later test starts from wherever the one before it left the game, and playing() first
 * closes a level-done screen. Private fields of the Platformer scene are read and set by
 * reflection to force energy, distance and lives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Play by keys: a level, the pause menu, the next level, retry after game over and quitting. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static Platformer game;
	/**
	 * The highest GameEngine.loadStep seen while the game loads, sampled each time the wait polls.
	 */
	static int loadSteps;

	@BeforeClass
	public static void toGame() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		Phone.digit(5);
		Phone.waitFor("the game's loading", () -> {
			loadSteps = Math.max(loadSteps, GameEngine.loadStep);
			return Phone.inLevel();
		});
		Phone.frames(2);
		// Scene id 2 in the scene manager is the game scene.
		game = (Platformer) Phone.scene(2);
	}

	static int lives() throws Exception {
		return (Integer) Phone.get(game, "lives");
	}

	@Test
	public void a_levelPlaysWithMovesShotsHitsAttacksAndTheHud() throws Exception {
		// At least 15 loading steps must have been observed.
		assertTrue(loadSteps >= 15);
		// A pixel just inside the energy bar's corner must be opaque yellow.
		assertEquals(0xffffff00, Phone.screen().getRGB(Config.energyBarX + 2, Config.energyBarY + 2));
		int x = Paddle.boxx;
		Phone.press(Phone.LEFT);
		// LEFT is held for six frames before its release, so the paddle has time to move left.
		Phone.frames(6);
		Phone.key(Phone.LEFT);
		assertTrue(Paddle.boxx < x);
		Phone.digit(5);
		// After 5 the lives count is one below Config.maxLives.
		assertEquals(Config.maxLives - 1, lives());
		Phone.digit(9);
		// Without the cheat setting, 9 leaves the game in play (state 4).
		assertEquals(4, GameEngine.state);
		// what falls is chosen at random: play on, through the next levels or a retry if need be
		boolean hit = false;
		boolean exploded = false;
		// 90 seconds to see both events, because falling objects are random.
		long end = System.currentTimeMillis() + 90000;
		while (!hit || !exploded) {
			assertTrue("a falling object's hit and an attack's explosion", System.currentTimeMillis() < end);
			// State 18 (level done) is closed with 5. State 19 (game over) is retried with the
			// right soft key, so play keeps going.
			if (GameEngine.state == 18) {
				Phone.digit(5);
			} else if (GameEngine.state == 19) {
				Phone.key(Phone.SOFT_RIGHT);
			}
			// A hit shows as energy below GameConfig.maxEnergy.
			hit |= (Short) Phone.get(game, "energy") < GameConfig.maxEnergy;
			exploded |= (Boolean) Phone.get(game, "explosionActive");
			Thread.sleep(20);
		}
	}

	/** Back in play, after a level that ended on its own. */
	static void playing() throws Exception {
		if (GameEngine.state == 18) {
			Phone.digit(5);
		}
		assertEquals(4, GameEngine.state);
	}

	@Test
	public void b_pauseMenuResumesTogglesSoundHelpsAndAsksBeforeQuitting() throws Exception {
		playing();
		// The left soft key opens the pause menu (state 2) on page 0. The later steps rely on the
		// highlighted item being kept when a sub-page closes. Item 1 toggles the sound label to 8.
		// Item 2 opens page 2 and item 3 opens page 3, and the right soft key returns from both.
		// Three UPs bring the cursor back to item 0, which resumes play.
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(2, GameEngine.state);
		assertEquals(0, Platformer.currentPage);
		Phone.key(Phone.DOWN);
		Phone.digit(5);
		assertEquals(8, GameEngine.soundLabel);
		Phone.key(Phone.DOWN);
		Phone.digit(5);
		assertEquals(2, Platformer.currentPage);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(0, Platformer.currentPage);
		Phone.key(Phone.DOWN);
		Phone.digit(5);
		assertEquals(3, Platformer.currentPage);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(0, Platformer.currentPage);
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.digit(5);
		assertEquals(4, GameEngine.state);
	}

	@Test
	public void c_levelDoneLeadsToTheNextLevel() throws Exception {
		playing();
		int level = GameEngine.currentLevel;
		// The distance is set to where the next level's end lies, for example 3 *
		// Config.levelDistance while on level 2, so the level finishes on its own.
		Phone.set(game, "distance", (GameEngine.currentLevel + 1) * Config.levelDistance);
		Phone.waitFor("level done", () -> GameEngine.state == 18);
		assertTrue(GameEngine.score > 0);
		Phone.digit(5);
		assertEquals(4, GameEngine.state);
		assertEquals(level + 1, GameEngine.currentLevel);
	}

	@Test
	public void d_gameOverRetriesTheLevelWithTheRightSoftKey() throws Exception {
		playing();
		int level = GameEngine.currentLevel;
		// Zero energy brings game over (state 19).
		Phone.set(game, "energy", (short) 0);
		Phone.waitFor("game over", () -> GameEngine.state == 19);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(4, GameEngine.state);
		assertEquals(level, GameEngine.currentLevel);
		// A retry restores full energy and every life on the same level.
		assertEquals(GameConfig.maxEnergy, Phone.get(game, "energy"));
		assertEquals(Config.maxLives, lives());
	}

	@Test
	public void e_quitAfterYesGoesToTheMainMenu() throws Exception {
		playing();
		Phone.key(Phone.SOFT_LEFT);
		// UP from the first item wraps to the quit item, which opens the yes/no page 3. The left
		// soft key answers yes and leads to scene 1, the main menu.
		Phone.key(Phone.UP);
		Phone.digit(5);
		assertEquals(3, Platformer.currentPage);
		Phone.key(Phone.SOFT_LEFT);
		Phone.frames(2);
		assertEquals(1, GameEngine.currentScene);
		assertEquals(0, GameEngine.menuState);
	}
}
