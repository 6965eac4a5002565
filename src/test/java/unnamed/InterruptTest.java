/*
 * Hides and shows the MIDlet through pauseApp and startApp at three points of one session, in the
 * fixed order a to c. The points are during loading, in the main menu and in play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameMIDlet;

/** The phone hides the MIDlet and shows it again, during the loading, in a menu and in play. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InterruptTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void a_hiddenWhileLoadingShowsThePauseTextUntilAKey() throws Exception {
		Phone.waitFor("the loading", () -> GameEngine.startupStep > 0);
		GameMIDlet.getInstance().pauseApp();
		Phone.frames(3);
		GameMIDlet.getInstance().startApp();
		// Returning during loading shows a pause text, which stays up for frames until a key is
		// pressed. A pixel at (20, 20) is then white.
		Phone.waitFor("the pause text", () -> GameScreen.paused);
		Phone.frames(5);
		assertTrue(GameScreen.paused);
		assertEquals(0xffffffff, Phone.screen().getRGB(20, 20));
		Phone.digit(0);
		assertFalse(GameScreen.paused);
		Phone.waitFor("the language menu", () -> Phone.titleState() == 0);
	}

	@Test
	public void b_inTheMenuTheSoundStopsAndTheMenuStays() throws Exception {
		Phone.toMainMenu();
		Phone.key(Phone.RIGHT);
		// Item 9 turns the sound on, so pauseApp has sound to turn off.
		Phone.digit(5);
		assertTrue(GameScreen.instance.soundEnabled);
		GameMIDlet.getInstance().pauseApp();
		assertFalse(GameScreen.instance.soundEnabled);
		Phone.frames(3);
		GameMIDlet.getInstance().startApp();
		Phone.frames(2);
		assertEquals(1, GameEngine.currentScene);
		assertEquals(0, GameEngine.menuState);
		// The menu comes back unchanged, still on item 8, the label the sound item shows once
		// sound is on.
		assertEquals(8, Phone.menuItem());
	}

	@Test
	public void c_inPlayTheGameComesBackInItsPauseMenu() throws Exception {
		Phone.play();
		GameMIDlet.getInstance().pauseApp();
		Phone.frames(3);
		// While hidden the game stays in state 4. Once shown again it is in the pause menu (state
		// 2) on page 0.
		assertEquals(4, GameEngine.state);
		GameMIDlet.getInstance().startApp();
		Phone.frames(2);
		assertEquals(2, GameEngine.state);
		assertEquals(0, Platformer.currentPage);
	}
}
