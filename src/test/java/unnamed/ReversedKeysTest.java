/*
 * Starts the phone with the Softkey-Reverse JAD property and walks from the language menu through
 * the sound question, into a level and its pause page. After each soft key or tap it checks which
 * label each side shows and which action fired. With the swap, the right soft key confirms the
 * language, and the left one answers no to sound.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** With Softkey-Reverse, the labels and the two soft keys swap, by key and by tap. */
public class ReversedKeysTest {

	@Test
	public void softKeysAndTheirLabelsSwap() throws Exception {
		Phone.start("Softkey-Reverse: true");
		Phone.waitFor("language menu", () -> Phone.titleState() == 0);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("sound question", () -> LoadingScreen.state == 4);
		Phone.frames(2);
		assertEquals(3, GameEngine.shownLeftLabel);
		assertEquals(2, GameEngine.shownRightLabel);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(3, LoadingScreen.state);
		assertFalse(GameScreen.soundOn);
		Phone.digit(5);
		Phone.frames(2);
		assertEquals(4, GameEngine.shownRightLabel);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("a level", Phone::inLevel);
		Phone.frames(2);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(2, GameEngine.state);
		Phone.key(Phone.UP);
		Phone.digit(5);
		assertEquals(3, Platformer.currentPage);
		Phone.frames(2);
		assertEquals(3, GameEngine.shownLeftLabel);
		Phone.tap(25, 615);
		assertEquals(0, Platformer.currentPage);
		Phone.digit(5);
		Phone.frames(2);
		Phone.tap(335, 615);
		Phone.frames(2);
		assertEquals(1, GameEngine.currentScene);
	}
}
