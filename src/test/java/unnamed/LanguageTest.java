/*
 * Uses the language carousel of the default "multi" JAD. Selection wraps from 0 to 5 and back, and
 * 6 moves right like RIGHT. The left soft key confirms, and text 7 then matches locale code 1025's
 * bundle, which differs from 1026's.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import main.GameMIDlet;

/** With "Locale: multi": the carousel of six languages; the choice loads that language's texts. */
public class LanguageTest {

	@Test
	public void carouselOfSixLanguagesLoadsTheChosenTexts() throws Exception {
		Phone.start();
		Phone.waitFor("language menu", () -> Phone.titleState() == 0);
		assertEquals(6, GameMIDlet.localeIds.length);
		Phone.key(Phone.LEFT);
		assertEquals(5, GameEngine.menuSelection);
		Phone.key(Phone.RIGHT);
		assertEquals(0, GameEngine.menuSelection);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.digit(6);
		// 0 → 1 → 2 by RIGHT, then 6 moves to 3.
		assertEquals(3, GameEngine.menuSelection);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("sound question", () -> LoadingScreen.state == 4);
		String german = GraphicsUtil.loadTexts(1025).get(7);
		assertEquals(german, GameScreen.texts.get(7));
		assertNotEquals(GraphicsUtil.loadTexts(1026).get(7), german);
	}
}
