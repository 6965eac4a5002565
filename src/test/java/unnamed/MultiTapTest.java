/*
 * Runs MultiTapInput on a simulated clock. tick adds milliseconds, so the 750 ms window is tested
 * without waiting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Multi-tap: a key's letters in turn while its 750 ms run, a new letter after. */
public class MultiTapTest {

	/**
	 * pressKey returns 0 when it takes the key. The clock then moves on by millis before the
	 * current letter is read.
	 */
	static char tap(MultiTapInput input, int key, int millis) {
		assertEquals(0, input.pressKey(key));
		input.tick(millis);
		return input.getChar();
	}

	@Test
	public void repeatedPressesCycleThroughTheKeysLetters() {
		MultiTapInput input = new MultiTapInput();
		input.reset(true);
		// Each press of 2 within the window moves on: A, B, C, the digit 2, then A again. Output
		// is reported ready only from the second press onward, and a different key (3) starts a
		// fresh letter, D.
		assertEquals('A', tap(input, '2', 100));
		assertFalse(input.isOutputReady());
		assertEquals('B', tap(input, '2', 100));
		assertTrue(input.isOutputReady());
		assertEquals('C', tap(input, '2', 100));
		assertEquals('2', tap(input, '2', 100));
		assertEquals('A', tap(input, '2', 100));
		assertEquals('D', tap(input, '3', 100));
		assertFalse(input.isOutputReady());
	}

	@Test
	public void afterTheTimeoutTheSameKeyStartsANewLetter() {
		MultiTapInput input = new MultiTapInput();
		input.reset(true);
		assertEquals('P', tap(input, '7', 100));
		// Q is read after the 760 ms tick, which passes the 750 ms limit. The next 7 therefore
		// starts a new letter at P instead of going on to R.
		assertEquals('Q', tap(input, '7', 760));
		assertEquals('P', tap(input, '7', 100));
		assertFalse(input.isOutputReady());
		// Code 4, not the character '4', is handed back unused.
		assertEquals(4, input.pressKey(4));
	}

	@Test
	public void starSwitchesBetweenLowerAndUpperCase() {
		MultiTapInput input = new MultiTapInput();
		input.reset(true);
		// After reset(true) letters are upper case. Each * toggles the case, so 2 gives 'a' and
		// then 3 gives 'D'.
		assertEquals(0, input.pressKey('*'));
		assertEquals('a', tap(input, '2', 100));
		assertEquals(0, input.pressKey('*'));
		assertEquals('D', tap(input, '3', 100));
	}
}
