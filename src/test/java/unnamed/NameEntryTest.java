/*
 * Reaches game over with zero energy, then enters a name by multi-tap in the fixed order a to c. A
 * refused name returns to empty entry, CLEAR and # delete, and OK saves the name into the score
 * table that the main menu shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The left soft key on game over, then multi-tap name entry, refusal and saving. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NameEntryTest {

	@BeforeClass
	public static void toGameOver() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		// Phone.play returns the game scene, whose energy is set to 0 by reflection.
		Phone.set(Phone.play(), "energy", (short) 0);
		Phone.waitFor("game over", () -> GameEngine.state == 19);
	}

	static String draft() throws Exception {
		return GameEngine.highScores.getEditing();
	}

	static void type(int... digits) throws Exception {
		for (int digit : digits) {
			Phone.digit(digit);
		}
	}

	@Test
	public void a_leftSoftKeyOnGameOverEntersTheName() throws Exception {
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(7, GameEngine.state);
		assertEquals("", draft());
	}

	@Test
	public void b_multiTapTypesAndPoundOrClearDeletes() throws Exception {
		// 5 → J, 33 → E, 777 → R, 55 → K.
		type(5, 3, 3, 7, 7, 7, 5, 5);
		assertEquals("JERK", draft());
		// This name is refused. OK leads to state 16, and 5 returns to entry (state 7) with the
		// draft emptied.
		Phone.key(Phone.SOFT_LEFT);
		Phone.frames(2);
		assertEquals(16, GameEngine.state);
		Phone.digit(5);
		assertEquals(7, GameEngine.state);
		assertEquals("", draft());
		type(6, 2);
		// CLEAR empties the draft within three frames.
		Phone.key(Phone.CLEAR);
		Phone.frames(3);
		assertEquals("", draft());
		// 6 → M, 2 → A, 999 → Y. # removes the Y, and 99 then gives X.
		type(6, 2, 9, 9, 9);
		assertEquals("MAY", draft());
		Phone.key(Phone.KEY_POUND);
		Phone.frames(1);
		assertEquals("MA", draft());
		type(9, 9);
		assertEquals("MAX", draft());
	}

	@Test
	public void c_okSavesIntoTheTableShownInTheMainMenu() throws Exception {
		// OK saves the name and shows the score table (menu state 6) in the main menu, with MAX in
		// the top slot.
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the score table", () -> GameEngine.currentScene == 1 && GameEngine.menuState == 6);
		NamedValue[] table = ((NamedValue[][]) Phone.get(GameEngine.highScores, "slots"))[0];
		assertEquals("MAX", table[0].text);
		assertEquals(true, table[0].score > 0);
	}
}
