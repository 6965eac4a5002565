/*
 * Reads JAD attributes into GameMIDlet's flags by starting fresh MIDlets, each answering
 * getAppProperty from only the given lines. A Glu- prefixed key overrides the plain one. The
 * Locale value becomes a list of locale ids. Upsell is on only with Wap-Type 2, Upsell-Enabled and
 * an Upsell-URL.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import main.GameMIDlet;

/** GameMIDlet's reading of the JAD: each case starts a MIDlet whose JAD holds only the given lines. */
public class JadRulesTest {

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
		// The first MIDlet must exist so that MIDletBridge holds an emulator to wrap.
		Phone.waitFor("the first MIDlet", () -> GameScreen.instance != null);
	}

	/**
	 * Each "Key: value" line is split at its first colon and the value trimmed. The proxy answers
	 * getAppProperty from this map alone, so any absent key reads as null, and passes every other
	 * call to the real emulator. The finally block restores that emulator even when the start
	 * throws.
	 */
	static void startWith(String... lines) {
		Map<String, String> jad = new HashMap<String, String>();
		for (String line : lines) {
			int colon = line.indexOf(':');
			jad.put(line.substring(0, colon), line.substring(colon + 1).trim());
		}
		MicroEmulator real = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(JadRulesTest.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, method, args) -> method.getName().equals("getAppProperty")
						? jad.get(args[0]) : method.invoke(real, args)));
		try {
			GameMIDlet midlet = new GameMIDlet();
			midlet.initFields();
			midlet.startGame();
		} finally {
			MIDletBridge.setMicroEmulator(real);
		}
	}

	@Test
	public void prefixedKeyWinsOverThePlainOne() {
		// The Glu- values win: cheat off and soft keys reversed.
		startWith("Cheat-Enabled: true", "Glu-Cheat-Enabled: false", "Softkey-Reverse: false",
				"Glu-Softkey-Reverse: true");
		assertFalse(GameMIDlet.cheatEnabled);
		assertTrue(GameMIDlet.softkeyReversed);
		// "TRUE" for Softkey-Reverse leaves it unset, while Cheat-Enabled accepts "true".
		startWith("Cheat-Enabled: true", "Softkey-Reverse: TRUE");
		assertTrue(GameMIDlet.cheatEnabled);
		assertFalse(GameMIDlet.softkeyReversed);
	}

	@Test
	public void localeListIsSplitAndTrimmed() {
		// locale is cleared first, so the null check below shows that a locale list leaves it
		// unset.
		GameMIDlet.locale = null;
		startWith("Locale: en, de ,fr");
		assertFalse(GameEngine.multiLocale);
		// en, de and fr become ids 52, 55 and 56. The codes for positions 1 and 2 are 1025 and
		// 1027.
		assertArrayEquals(new int[] { 52, 55, 56 }, GameMIDlet.localeIds);
		assertEquals(1025, GameMIDlet.getLocaleCode(1));
		assertEquals(1027, GameMIDlet.getLocaleCode(2));
		assertNull(GameMIDlet.locale);
		// "multi" gives six ids, position 5 having code 1029.
		startWith("Locale: multi");
		assertTrue(GameEngine.multiLocale);
		assertEquals(6, GameMIDlet.localeIds.length);
		assertEquals(1029, GameMIDlet.getLocaleCode(5));
		// With no Locale line, only id 52 is used and locale reads "en-GB".
		startWith("MIDlet-Name: Game");
		assertArrayEquals(new int[] { 52 }, GameMIDlet.localeIds);
		assertEquals("en-GB", GameMIDlet.locale);
	}

	@Test
	public void upsellNeedsWapType2TheFlagAndAUrl() {
		// "True " is trimmed and counts as on. An http URL with More-Games-Name gives
		// moreGamesMode 2, while the URL "x" without that name gives 0.
		startWith("Wap-Type: 2", "Upsell-Enabled: True ", "Upsell-URL: http://localhost/more",
				"More-Games-Name: GET MORE GAMES");
		assertTrue(GameMIDlet.upsellActive);
		assertEquals(2, GameMIDlet.moreGamesMode);
		startWith("Wap-Type: 2", "Upsell-Enabled: true", "Upsell-URL: x");
		assertTrue(GameMIDlet.upsellActive);
		assertEquals(0, GameMIDlet.moreGamesMode);
		// Wap-Type 1, or a missing Upsell-Enabled, turns upsell off.
		startWith("Wap-Type: 1", "Upsell-Enabled: true", "Upsell-URL: http://localhost/more");
		assertFalse(GameMIDlet.upsellActive);
		startWith("Wap-Type: 2", "Upsell-URL: http://localhost/more");
		assertFalse(GameMIDlet.upsellActive);
	}
}
