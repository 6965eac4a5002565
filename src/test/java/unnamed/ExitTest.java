/*
 * Leaves the game from the main menu: LEFT then FIRE only reaches the confirmation, and the left
 * soft key then calls notifyDestroyed and stops the game loop.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

/** Exit in the main menu ends the MIDlet. */
public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		// The recording proxy is installed before the keys, so notifyDestroyed is only seen if
		// these presses cause it.
		List<String> calls = Phone.calls();
		Phone.key(Phone.LEFT);
		Phone.key(Phone.FIRE);
		assertFalse(calls.contains("notifyDestroyed"));
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor("the end", () -> calls.contains("notifyDestroyed"));
		assertFalse(GameLoop.running);
	}
}
