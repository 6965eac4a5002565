/*
 * Game-wide static state and shared drawing helpers. The constructor needs GameScreen.instance to
 * exist already, and it fills bannedNames from a text resource. load() then builds the frame
 * timer, texts, score table, arrow images and HUD. The images, the high-score screen and the HUD
 * are created only while still null, so repeated loads reuse them, while frameTimer and scoreBoard
 * are replaced on every call. drawFrame and drawLabels paint onto a given Graphics, and drawLabels
 * records which label ids it showed.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class GameEngine {
	public static boolean paused = false;
	public static boolean multiLocale;
	public static byte headerHeight;
	public static byte lineHeight;
	public static byte menuSelection;
	public static byte currentScene;
	public static byte state;
	public static byte colorF;
	public static short screenWidth;
	public static short screenHeight;
	public static short startupStep = 0;
	public static int soundLabel;
	public static long startTime;
	public static long elapsedTime;
	public static boolean soundOn;
	public static boolean vibrateOn;
	public static Image scrollArrows;
	public static Image arrowRight;
	public static Image arrowLeft;
	public static FrameTimer frameTimer;
	static GameScreen renderer;
	public static HighScoreScreen highScores;
	public ScoreTable scoreBoard;
	public static String[] bannedNames;
	public static boolean nameBanned;
	public static int shownLeftLabel;
	public static int shownRightLabel;
	public static int menuState;
	public static HudRenderer hud;
	public static boolean pauseBlocked;
	public static boolean loading;
	public static int loadStep;
	public static byte currentLevel;
	public static long score;
	public static long extraScore;
	public static boolean scoreSaved;
	public static int cursor;
	public static boolean showHelp;
	public static int menuPage;
	public static int highScore;
	public static long ratio;
	public static long elapsedMillis;

	public GameEngine() {
		renderer = GameScreen.instance;
		// Config.bannedNameCount must be at least the number of lines in the resource, or loadStrings
		// runs past the array.
		bannedNames = new String[Config.bannedNameCount];
		loadStrings(1024, bannedNames);

	}

	public final void load() {
		frameTimer = new FrameTimer();
		GameScreen.texts = GraphicsUtil.loadTexts(1026);
		renderer.setLanguage(1026);
		if (highScores == null) {
			highScores = new HighScoreScreen(renderer, this);
		}
		scoreBoard = new ScoreTable(this);
		if (scrollArrows == null) {
			scrollArrows = GraphicsUtil.loadImage(8192);
		}
		if (arrowRight == null) {
			arrowRight = GraphicsUtil.loadImage(23553);
		}
		if (arrowLeft == null) {
			arrowLeft = GraphicsUtil.loadImage(23552);
		}
		new LevelLoader();
		if (hud == null) {
			hud = new HudRenderer(screenWidth, screenHeight);
		}
		GraphicsUtil.flush();
	}

	/**
	 * Parses a text resource into strArray: each line ends at LF or CR, one following CR or LF is
	 * skipped so a CRLF pair counts once, '~' becomes a newline inside the entry, and '$' at the
	 * start of a line ends parsing. Example: the bytes "ab~c\r\nd\n$" give "ab\nc" and "d".
	 */
	private static void loadStrings(int strRes, String[] strArray) {
		int stringIdx = 0;
		byte[] data = GraphicsUtil.loadBytes(1024);
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		char c = (char) stream.read();
		while (c != '$') {
			strArray[stringIdx] = "";
			while (c != '\n' && c != 13) {
				if (c == '~') {
					strArray[stringIdx] += '\n';
				} else {
					strArray[stringIdx] += c;
				}
				c = (char) stream.read();
			}
			c = (char) stream.read();
			if (c == '\n' || c == 13) {
				c = (char) stream.read();
			}
			stringIdx++;
		}
	}

	/**
	 * Fills three rectangles, each inset 2 pixels further than the one before and starting at
	 * column 0; for width 100 at y 10, the innermost fill starts at (4, 14) and is 92 wide.
	 */
	public static void drawFrame(Graphics g, int x, int y, int width, int height) {
		g.setColor(16777215);
		g.fillRect(0, y, width, height);
		g.setColor(16777215);
		g.fillRect(2, y + 2, width - 4, height - 4);
		g.setColor(285824);
		g.fillRect(4, y + 4, width - 8, height - 8);
	}

	/**
	 * With reversed softkeys the labels swap sides, and shownLeftLabel and shownRightLabel record the
	 * swapped ids. -1 means no label.
	 */
	public static void drawLabels(int leftLabel, int rightLabel, Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		int temp;
		if (GameMIDlet.softkeyReversed) {
			temp = leftLabel;
			leftLabel = rightLabel;
			rightLabel = temp;
		}
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		// Labels sit two text heights above the bottom edge; with a 12-pixel "A" on a 320-high
		// screen, labelY is 296.
		int labelY = screenHeight
				- (GameScreen.font.stringHeight("A") << 1);
		if (leftLabel != -1 && GameScreen.texts.get(leftLabel) != null) {
			String str = GameScreen.texts.get(leftLabel);
			// The left label starts at x 5 with anchor 20 (TOP|LEFT); the right one ends 5 pixels
			// from the right edge with anchor 24 (TOP|RIGHT).
			GameScreen.font.drawString(g, str, 5, labelY, 20);
		}
		if (rightLabel != -1 && GameScreen.texts.get(rightLabel) != null) {
			String str = GameScreen.texts.get(rightLabel);
			GameScreen.font.drawString(g, str, screenWidth - 2 - 3, labelY,
					24);
		}
		shownLeftLabel = leftLabel;
		shownRightLabel = rightLabel;
	}

	static {
		// Runs once when the class loads, and the FastRandom instance is not kept.
		new FastRandom();
		nameBanned = false;
	}
}
