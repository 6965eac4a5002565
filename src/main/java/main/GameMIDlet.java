/*
 * MIDlet entry point that builds the game canvas and reads application properties into public
 * static fields once WrapperConnector reports ready: locales, WAP type, more-games mode, upsell,
 * cheat and softkey flags, and MIDP level. Before ready, startApp only constructs a single
 * WrapperConnector. initFields must run before startGame, because startGame reads most properties
 * through getInstance(), which returns the object initFields stores. Each setting is read from its
 * prefixed property name first, then from the unprefixed name. Any later startGame call only
 * resumes the existing canvas.
 */
package main;

import app.lifecycle.GameListener;
import app.lifecycle.WrapperConnector;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseCanvas;
import unnamed.GameEngine;
import unnamed.GameScreen;
import unnamed.StringUtil;

public class GameMIDlet extends MIDlet implements GameListener {
	private BaseCanvas gameCanvas;
	private static GameMIDlet instance = null;
	public static boolean cheatEnabled = false;
	public static boolean vibrationOn = false;
	public static boolean softkeyReversed = false;
	public static byte moreGamesMode = 0;
	public static boolean isMidp2;
	private static Vector locales;
	/**
	 * Parallel to locales and filled by buildLocaleIds alongside localeIds.
	 */
	private static int[] localeFlags;
	/**
	 * Parallel to locales: the id buildLocaleIds gave each entry, or 0 when the locale is not
	 * recognised.
	 */
	public static int[] localeIds;
	/**
	 * Set here only when exactly one locale is configured and none was chosen before.
	 */
	public static String locale;
	public static boolean upsellActive;
	public static String upsellUrl;
	private boolean upsellFlag;
	private int wapType;
	public static String clientLogo;
	public static String version;
	public static Display display;
	/**
	 * Set by the first startApp call made before ready, so later calls do not construct another
	 * WrapperConnector; only startApp writes it, and only ever to true.
	 */
	private static boolean connecting;

	public final void startGame() {
		if (gameCanvas == null) {
			gameCanvas = new GameScreen(this);
			version = getAppProperty("MIDlet-Version");
			getInstance().getAppProperty("MIDlet-Name");
			clientLogo = getInstance().getAppProperty("Client-Logo-Enabled");
			// locales
			Vector tempLocales = new Vector();
			String param;
			// When the prefixed locale property is missing, the unprefixed one is tried; every
			// branch below then sets multiLocale again.
			if ((param = getInstance().getAppProperty("Glu-Locale")) == null) {
				param = getInstance().getAppProperty("Locale");
				GameEngine.multiLocale = false;
			}
			if (param == null) {
				tempLocales.addElement("en-GB");
				GameEngine.multiLocale = false;
			} else if (param.equals("multi")) {
				GameEngine.multiLocale = true;
				tempLocales.addElement("en");
				tempLocales.addElement("it");
				tempLocales.addElement("es");
				tempLocales.addElement("de");
				tempLocales.addElement("fr");
				tempLocales.addElement("ptbr");
			} else {
				GameEngine.multiLocale = false;
				int i;
				// Splits a comma-separated list into trimmed entries, e.g. "en, de,fr" gives "en",
				// "de", "fr"; the loop ends once no comma is found past position 0.
				do {
					String tempLoc;
					if ((i = param.indexOf(",")) < 0) {
						tempLoc = param.substring(0).trim();
					} else {
						tempLoc = param.substring(0, i).trim();
					}
					tempLocales.addElement(tempLoc);
					if (i > 0) {
						param = param.substring(i + 1);
					}
				} while (i > 0);

			}
			locales = tempLocales;
			// localeFlags must be allocated before buildLocaleIds runs, because that method writes
			// into it.
			localeFlags = new int[locales.size()];
			localeIds = buildLocaleIds();
			if (locales.size() == 1 && locale == null) {
				locale = (String) locales.elementAt(0);
			}
			// wap type
			if ((param = getInstance().getAppProperty("Glu-Wap-Type")) == null) {
				param = getInstance().getAppProperty("Wap-Type");
			}
			if (param != null) {
				// A non-numeric value makes Integer.parseInt throw NumberFormatException, which
				// propagates out of startGame.
				wapType = Integer.parseInt(param.trim());
				// The more-games label is examined only when a WAP type is given; a missing or
				// unmatched label leaves mode 0.
				if ((param = getAppProperty("More-Games-Name")) != null
						&& param.equals("GET MORE GAMES")) {
					moreGamesMode = 2;
				} else if (param != null && param.equals("MORE GLU GAMES")) {
					moreGamesMode = 1;
				} else {
					moreGamesMode = 0;
				}
			} else {
				wapType = 0;
			}
			// upsell enabled
			if ((param = getInstance().getAppProperty("Glu-Upsell-Enabled")) == null) {
				param = getInstance().getAppProperty("Upsell-Enabled");
			}
			if (param != null && StringUtil.matches(param, "true")) {
				upsellFlag = true;
			}
			// upsell url
			upsellUrl = null;
			if ((upsellUrl = getInstance().getAppProperty("Glu-Upsell-URL")) == null) {
				upsellUrl = getInstance().getAppProperty("Upsell-URL");
			}
			// upsellActive needs WAP type 2, the upsell flag and a URL longer than one character;
			// when the first three hold but the URL is shorter, upsellActive keeps its previous
			// value.
			if (wapType == 2 && upsellFlag && upsellUrl != null) {
				if (upsellUrl.length() > 1) {
					upsellActive = true;
				}
			} else {
				upsellActive = false;
			}
			// cheat
			if ((param = getInstance().getAppProperty("Glu-Cheat-Enabled")) == null) {
				param = getInstance().getAppProperty("Cheat-Enabled");
			}
			if (param != null && param.equals("true")) {
				cheatEnabled = true;
			} else {
				cheatEnabled = false;
			}
			// softkey reverse
			if ((param = getInstance().getAppProperty("Glu-Softkey-Reverse")) == null) {
				param = getInstance().getAppProperty("Softkey-Reverse");
			}
			if (param != null && param.equals("true")) {
				softkeyReversed = true;
			} else {
				softkeyReversed = false;
			}
			display = Display.getDisplay(this);
			display.setCurrent(gameCanvas);
			// midp level
			if ((param = System.getProperty("microedition.profiles")) == null) {
				param = System.getProperty("microedition.profile");
			}
			if (param.equals("MIDP-2.0")) {
				isMidp2 = true;
			} else {
				isMidp2 = false;
			}
		} else {
			// Later calls, such as startApp after a pause, only resume the existing canvas through
			// showNotify.
			gameCanvas.showNotify();
		}
	}

	public static GameMIDlet getInstance() {
		return instance;
	}

	/**
	 * Maps each locale entry, in short form like "de" or region form like "de-DE", to an id and a
	 * flag value stored at the same index; unrecognised entries keep 0 in both arrays.
	 */
	private static int[] buildLocaleIds() {
		int[] ids = new int[locales.size()];
		for (int i = 0; i < locales.size(); i++) {
			String locale = (String) locales.elementAt(i);
			if (locale.equals("en-GB") || locale.equals("en")) {
				ids[i] = 52;
				localeFlags[i] = 58;
			} else if (locale.equals("it-IT") || locale.equals("it")) {
				ids[i] = 53;
				localeFlags[i] = 59;
			} else if (locale.equals("es-ES") || locale.equals("es")) {
				ids[i] = 54;
				localeFlags[i] = 60;
			} else if (locale.equals("de-DE") || locale.equals("de")) {
				ids[i] = 55;
				localeFlags[i] = 61;
			} else if (locale.equals("fr-FR") || locale.equals("fr")) {
				ids[i] = 56;
				localeFlags[i] = 62;
			} else if (locale.equals("ptbr-PTBR") || locale.equals("ptbr")) {
				ids[i] = 57;
				localeFlags[i] = 63;
			}
		}
		return ids;
	}

	/**
	 * Translates localeIds[index]: ids 52 to 57 give 1026, 1028, 1030, 1025, 1027 and 1029, and
	 * any other id, such as 0 from an unrecognised locale, falls back to 1026. Example: a "de"
	 * entry has id 55 and yields 1025.
	 */
	public static int getLocaleCode(int index) {
		int locId = 1026;
		if (localeIds[index] == 52) {
			locId = 1026;
		} else if (localeIds[index] == 53) {
			locId = 1028;
		} else if (localeIds[index] == 54) {
			locId = 1030;
		} else if (localeIds[index] == 55) {
			locId = 1025;
		} else if (localeIds[index] == 56) {
			locId = 1027;
		} else if (localeIds[index] == 57) {
			locId = 1029;
		}
		return locId;
	}

	/**
	 * Must run before startGame: it publishes this object through getInstance() and resets the
	 * upsell flag and the WAP type.
	 */
	public final void initFields() {
		upsellFlag = false;
		wapType = 0;
		instance = this;
	}

	/**
	 * Until WrapperConnector.ready is true, the first call constructs one connector and later
	 * calls return at once; once ready, every call goes to startGame.
	 */
	public void startApp() {
		if (WrapperConnector.ready) {
			startGame();
			return;
		}
		if (connecting) {
			return;
		}
		connecting = true;
		new WrapperConnector(this, "0",
				"http://wrapper.example/index.php/wrapper/glog",
				"YOUR_APP_ID");
	}

	/**
	 * Does nothing until WrapperConnector.ready; after that it forwards the pause to the canvas
	 * through hideNotify.
	 */
	public void pauseApp() {
		if (!WrapperConnector.ready) {
			return;
		}
		gameCanvas.hideNotify();
	}

	/**
	 * The null check skips the canvas when startGame never created one.
	 */
	public void destroyApp(boolean unconditional) {
		if (gameCanvas != null) {
			gameCanvas.changeState(3);
		}
	}
}
