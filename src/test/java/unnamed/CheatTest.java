/*
 * Plays a whole game with the cheat key turned on in the JAD. Each of the seven levels is ended by
 * 9 and confirmed with 5. An eighth 9 reaches state 20 with the level counter back at 0, and 5
 * then leads on to state 7.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** With Cheat-Enabled, key 9 finishes each level, up to the win. */
public class CheatTest {

	@Test
	public void nineFinishesEveryLevelUpToTheWinAndTheNameEntry() throws Exception {
		Phone.start("Cheat-Enabled: true");
		Phone.toMainMenu();
		Phone.play();
		for (int level = 0; level < 7; level++) {
			Phone.digit(9);
			// State 18 is the level-done screen that digit 5 closes, moving the level counter on
			// by one.
			Phone.waitFor("level done", () -> GameEngine.state == 18);
			Phone.digit(5);
			assertEquals(level + 1, GameEngine.currentLevel);
		}
		Phone.digit(9);
		Phone.waitFor("the win", () -> GameEngine.state == 20);
		assertEquals(0, GameEngine.currentLevel);
		Phone.digit(5);
		assertEquals(7, GameEngine.state);
	}
}
