/*
 * Checks the ten-slot score table through its private addEntry. Nine entries stay sorted highest
 * first and leave the last slot empty. A score below all ten is refused once the table is full,
 * and a new top score pushes the lowest one out. It then saves the records and reads them back
 * through a fresh HighScoreScreen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The score table's order, its full-table replacement and the record it is kept in. */
public class HighScoreRulesTest {

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
		Phone.waitFor("the score table", () -> GameEngine.highScores != null && Phone.titleState() >= 0);
		GameScreen.instance.hideNotify();
	}

	static NamedValue[] table(HighScoreScreen screen) throws Exception {
		// Row 0 of the private slots array is the table being filled.
		return ((NamedValue[][]) Phone.get(screen, "slots"))[0];
	}

	static void add(String name, long score) throws Exception {
		Method add = HighScoreScreen.class.getDeclaredMethod("addEntry", String.class, long.class, int.class);
		add.setAccessible(true);
		add.invoke(GameEngine.highScores, name, score, 0);
	}

	@Test
	public void tableKeepsTheHighestFirstAndReadsBackFromTheRecord() throws Exception {
		NamedValue[] table = table(GameEngine.highScores);
		assertEquals(10, table.length);
		long[] scores = { 300, 100, 900, 500, 700, 200, 800, 400, 600 };
		for (int i = 0; i < scores.length; i++) {
			// Scores go in as 300, 100 … 600. Afterwards slot 0 holds 900, slot 8 holds 100 and
			// slot 9 stays null.
			add("P" + i, scores[i]);
		}
		assertEquals(900, table[0].score);
		assertEquals(100, table[8].score);
		assertNull(table[9]);
		add("LOW", 50);
		assertEquals("LOW", table[9].text);
		// The table is full and 10 is below the lowest score, 50, so the table stays unchanged.
		add("LOWER", 10);
		assertEquals("LOW", table[9].text);
		// 1000 goes first, and the 50 drops off the end, leaving 100 last.
		add("TOP", 1000);
		assertEquals("TOP", table[0].text);
		assertEquals(100, table[9].score);
		assertEquals(6, GameEngine.menuPage);

		// highScore is saved as 7 and then zeroed, so the assertion below proves the new screen
		// loaded it back.
		GameEngine.highScore = 7;
		GameEngine.highScores.saveRecords();
		GameEngine.highScore = 0;
		NamedValue[] read = table(new HighScoreScreen(GameScreen.instance, (GameEngine) Screen.shared));
		assertEquals(7, GameEngine.highScore);
		for (int i = 0; i < 10; i++) {
			assertEquals(table[i].text, read[i].text);
			assertEquals(table[i].score, read[i].score);
		}
	}
}
