/*
 * Loads each text bundle from 1025 to 1030 with the game's own loader and checks that every id in
 * READ is non-empty, that 48 ends in a space and that 76 is absent. A new GameEngine is then built
 * to check its banned-name list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The text bundles and the word list, read as the game reads them. */
public class TextsTest {
	/** Every text id the code reads. */
	static final int[] READ = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 19, 20, 29, 31, 32, 33, 34, 35, 38, 39, 42, 43,
			44, 46, 48, 49, 50, 52, 53, 54, 55, 56, 57, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75 };

	@Test
	public void everyLanguageHoldsEveryTextTheGameReads() {
		for (int bundle = 1025; bundle <= 1030; bundle++) {
			StringUtil texts = GraphicsUtil.loadTexts(bundle);
			for (int id : READ) {
				assertTrue(bundle + ":" + id, texts.get(id).length() > 0);
			}
			assertTrue(texts.get(48).endsWith(" "));
			assertEquals("Deutsch", texts.get(55));
			// Id 76 lies past the texts, so get must return null for it.
			assertNull(texts.get(76));
		}
		assertEquals("Level ", GraphicsUtil.loadTexts(1026).get(48));
	}

	@Test
	public void wordListFillsEverySlotUpToTheEndMark() {
		// Constructing the engine fills the static bannedNames; every entry must be non-null,
		// non-empty and free of the '$' end mark.
		new GameEngine();
		assertEquals(Config.bannedNameCount, GameEngine.bannedNames.length);
		for (String word : GameEngine.bannedNames) {
			assertNotNull(word);
			assertTrue(word.length() > 0 && word.indexOf('$') < 0);
		}
	}
}
