/*
 * Drives the phone from the language menu through the sound question with the left soft key and
 * checks the labels and sound flags. It then samples one pixel of the title prompt over 30 frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The sound question, then the title screen with its blinking prompt; yes turns sound on. */
public class TitleTest {

	@Test
	public void yesTurnsSoundOnAndTheTitlePromptBlinks() throws Exception {
		Phone.start();
		Phone.waitFor("language menu", () -> Phone.titleState() == 0);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("sound question", () -> LoadingScreen.state == 4);
		Phone.frames(2);
		assertEquals(2, GameEngine.shownLeftLabel);
		assertEquals(3, GameEngine.shownRightLabel);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(3, LoadingScreen.state);
		assertTrue(GameScreen.soundOn);
		assertTrue(GameScreen.instance.soundEnabled);
		assertEquals(8, GameEngine.soundLabel);
		Set<Integer> prompt = new HashSet<Integer>();
		for (int i = 0; i < 30; i++) {
			Phone.frames(1);
			prompt.add(Phone.screen().getRGB(180, 568));
		}
		// More than one distinct color across 30 frames shows the prompt blinks; a steady prompt
		// would give one.
		assertTrue(prompt.size() > 1);
		// Key 5 leaves the title for scene 1.
		Phone.digit(5);
		assertEquals(1, GameEngine.currentScene);
	}
}
