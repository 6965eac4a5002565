/*
 * Drives the main menu in one session, with the order a to e fixed and the highlighted item
 * carried over between tests. The tests check wrapping, the score table, help scrolling, about,
 * the sound toggle and starting play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu by keys: browsing, the score table, help and about, sound and play. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	@BeforeClass
	public static void toMenu() throws Exception {
		Phone.start();
		Phone.toMainMenu();
	}

	/**
	 * textId must be one of MainMenu.items(), since RIGHT is pressed until it is highlighted.
	 * Digit 5 then chooses it.
	 */
	static void choose(int textId) throws Exception {
		while (Phone.menuItem() != textId) {
			Phone.key(Phone.RIGHT);
		}
		Phone.digit(5);
	}

	@Test
	public void a_itemsWrapAroundBothWays() throws Exception {
		assertEquals(6, MainMenu.items().length);
		assertEquals(69, Phone.menuItem());
		// Six items start on 69. LEFT wraps to the last, 74. 6 steps right through 69 to 9, and
		// two 4s step left through 69 back to 74.
		Phone.key(Phone.LEFT);
		assertEquals(74, Phone.menuItem());
		Phone.digit(6);
		assertEquals(69, Phone.menuItem());
		Phone.digit(6);
		assertEquals(9, Phone.menuItem());
		Phone.digit(4);
		Phone.digit(4);
		assertEquals(74, Phone.menuItem());
	}

	@Test
	public void b_highScoresShowTheTableUntilTheRightSoftKey() throws Exception {
		choose(14);
		assertEquals(6, GameEngine.menuState);
		Phone.frames(2);
		// On the score table the right label is 1 and the left soft key does nothing. The right
		// soft key returns to the menu with 14 still highlighted.
		assertEquals(1, GameEngine.shownRightLabel);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(6, GameEngine.menuState);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(0, GameEngine.menuState);
		assertEquals(14, Phone.menuItem());
	}

	@Test
	public void c_helpScrollsAndAboutShows() throws Exception {
		choose(12);
		assertEquals(2, GameEngine.menuState);
		Phone.frames(2);
		BufferedImage top = Phone.screen();
		// DOWN scrolls the help text so the picture changes. Digit 2 scrolls back to the first
		// picture.
		Phone.key(Phone.DOWN);
		Phone.frames(1);
		assertFalse(same(top, Phone.screen()));
		Phone.digit(2);
		Phone.frames(1);
		assertTrue(same(top, Phone.screen()));
		Phone.key(Phone.SOFT_RIGHT);
		// Item 70 shows menu state 3, closed by the right soft key.
		choose(70);
		assertEquals(3, GameEngine.menuState);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(0, GameEngine.menuState);
	}

	/**
	 * Compares rows 60 to 559 over the full 360-pixel width, so the top 60 and bottom 80 rows are
	 * ignored.
	 */
	static boolean same(BufferedImage a, BufferedImage b) {
		for (int y = 60; y < 560; y++) {
			for (int x = 0; x < 360; x++) {
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void d_soundItemTurnsSoundOnAndOff() throws Exception {
		// Phone.toMainMenu answered the sound question with no.
		assertFalse(GameScreen.soundOn);
		// Choosing 9 turns sound on and relabels the item 8. Choosing again turns it off and
		// restores 9.
		choose(9);
		assertTrue(GameScreen.soundOn);
		assertTrue(GameScreen.instance.soundEnabled);
		assertEquals(8, Phone.menuItem());
		Phone.digit(5);
		assertFalse(GameScreen.soundOn);
		assertFalse(GameScreen.instance.soundEnabled);
		assertEquals(9, Phone.menuItem());
	}

	@Test
	public void e_playStartsTheGamesOwnLoading() throws Exception {
		choose(69);
		assertEquals(2, GameEngine.currentScene);
		// Play switches to scene 2, whose loading runs until a level is in state 4.
		Phone.waitFor("the game's loading", () -> GameEngine.loadStep > 0);
		assertNotEquals(0, GameEngine.loadStep);
		Phone.waitFor("a level", () -> !GameEngine.loading && GameEngine.state == 4);
	}
}
