/*
 * Plays a whole session with pointer taps only, aimed at positions the screens expose:
 * GameScreen's button and item coordinates and Platformer's slots. It goes from the language menu
 * and sound question to the main menu, then opens and scrolls a text page. It starts a level,
 * spends a life, moves, pauses and resumes, and finally reaches game over to type and delete a
 * name on the on-screen keypad.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import org.microemu.MIDletBridge;

import main.GameMIDlet;

/** On a 360-wide screen: every step by taps at the places the screens draw. */
public class TouchTest {

	static void tapSlot(int slot, int margin) throws Exception {
		// margin is added to both coordinates of the slot's stored position.
		Phone.tap(GameScreen.buttonX[slot] + margin, GameScreen.buttonY[slot] + margin);
	}

	static void tapRow(int row) throws Exception {
		// Taps the middle of the 360-wide screen, 5 pixels below the row's stored y.
		Phone.tap(180, GameScreen.itemY[row] + 5);
	}

	static void tapBall(int slot) throws Exception {
		Phone.tap(Platformer.slotX[slot] + 20, Platformer.slotY[slot] + 20);
	}

	@Test
	public void everyScreenAnswersTaps() throws Exception {
		Phone.start();
		Phone.waitFor("language menu", () -> Phone.titleState() == 0);
		Phone.frames(2);
		tapSlot(GameScreen.BTN_RIGHT, 0);
		// Right moves the selection to 5 and left brings it back to 0.
		assertEquals(5, GameEngine.menuSelection);
		tapSlot(GameScreen.BTN_LEFT, 0);
		assertEquals(0, GameEngine.menuSelection);
		tapRow(0);
		Phone.waitFor("sound question", () -> LoadingScreen.state == 4);
		Phone.frames(2);
		Phone.tap(25, 615);
		assertTrue(GameScreen.soundOn);
		Phone.tap(180, 300);
		Phone.waitFor("main menu", () -> GameEngine.currentScene == 1);
		Phone.frames(2);

		tapSlot(GameScreen.BTN_LEFT, 0);
		tapSlot(GameScreen.BTN_LEFT, 0);
		tapSlot(GameScreen.BTN_LEFT, 0);
		assertEquals(12, Phone.menuItem());
		tapRow(0);
		assertEquals(2, GameEngine.menuState);
		Phone.frames(2);
		BufferedImage top = Phone.screen();
		tapSlot(GameScreen.BTN_SCROLL_DOWN, 25);
		Phone.frames(1);
		// Scrolling must change the picture; MenuTest.same compares the two frames.
		assertFalse(MenuTest.same(top, Phone.screen()));
		Phone.tap(335, 615);
		assertEquals(0, GameEngine.menuState);
		tapSlot(GameScreen.BTN_RIGHT, 0);
		tapSlot(GameScreen.BTN_RIGHT, 0);
		tapSlot(GameScreen.BTN_RIGHT, 0);
		assertEquals(69, Phone.menuItem());
		tapRow(0);
		Phone.waitFor("a level", Phone::inLevel);
		Phone.frames(2);
		Platformer game = (Platformer) Phone.scene(2);

		tapBall(4);
		// Tapping ball 4 costs one life.
		assertEquals(Config.maxLives - 1, Phone.get(game, "lives"));
		int x = Paddle.boxx;
		// Press and release are sent separately through the emulator's display access, so the
		// frames between see a held pointer: pendingSelect is set while it is held, and the player
		// has moved left once it is released.
		MIDletBridge.getMIDletAccess(GameMIDlet.getInstance()).getDisplayAccess().pointerPressed(
				Platformer.slotX[2] + 20, Platformer.slotY[2] + 20);
		Phone.frames(6);
		assertTrue(GameScreen.pendingSelect);
		MIDletBridge.getMIDletAccess(GameMIDlet.getInstance()).getDisplayAccess().pointerReleased(
				Platformer.slotX[2] + 20, Platformer.slotY[2] + 20);
		Phone.frames(2);
		assertTrue(Paddle.boxx < x);
		tapBall(5);
		// Ball 5 sets state 2, and tapping the first row returns it to 4.
		assertEquals(2, GameEngine.state);
		tapRow(0);
		assertEquals(4, GameEngine.state);

		Phone.set(game, "energy", (short) 0);
		Phone.waitFor("game over", () -> GameEngine.state == 19);
		Phone.frames(2);
		Phone.tap(25, 615);
		assertEquals(7, GameEngine.state);
		Phone.frames(2);
		tapSlot(GameScreen.BTN_KEY_1 + 4, 25);
		Phone.frames(2);
		// Keypad slot 4 enters J, and keypad slot 10 deletes it again.
		assertEquals("J", GameEngine.highScores.getEditing());
		tapSlot(GameScreen.BTN_KEY_1 + 10, 25);
		Phone.frames(2);
		assertEquals("", GameEngine.highScores.getEditing());
		Phone.tap(335, 615);
		Phone.frames(2);
		assertEquals(1, GameEngine.currentScene);
	}
}
