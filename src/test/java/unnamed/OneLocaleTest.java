/*
 * Starts with a single locale, fr. The publisher splash leads straight to the sound question with
 * no language menu, and the texts are the bundle for code 1027.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import main.GameMIDlet;

/** With one locale: no language menu, that locale's texts. */
public class OneLocaleTest {

	@Test
	public void oneLocaleSkipsTheMenuAndUsesItsTexts() throws Exception {
		Phone.start("Locale: fr");
		Phone.waitFor("publisher splash", () -> Phone.titleState() == 1);
		// Leaving title state 1 lands on the sound question (state 4), not on the language menu
		// (state 0).
		Phone.waitFor("sound question", () -> Phone.titleState() != 1);
		Phone.frames(2);
		assertEquals(4, LoadingScreen.state);
		assertFalse(GameEngine.multiLocale);
		assertEquals("fr", GameMIDlet.locale);
		assertEquals(GraphicsUtil.loadTexts(1027).get(7), GameScreen.texts.get(7));
	}
}
