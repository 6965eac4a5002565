package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class GameEngine {
	public static boolean paused = false;
	public static boolean multiLocale;
	public static byte colorA;
	public static byte colorB;
	public static byte colorC;
	public static byte colorD;
	public static byte colorE;
	public static byte colorF;
	public static short screenWidth;
	public static short screenHeight;
	public static short scrollX = 0;
	public static int frameCounter;
	public static long startTime;
	public static long elapsedTime;
	public static boolean soundOn;
	public static boolean vibrateOn;
	public static Image logoImage;
	public static Image fontImage;
	public static Image iconImage;
	public static ImageCache imageCache;
	private GameScreen renderer = GameScreen.instance;
	public static HighScoreScreen menuController;
	public ScoreTable scoreBoard;
	public static String[] strings;
	public static boolean loaded;
	public static int selectedLeft;
	public static int selectedRight;
	public static int timer;
	public static HudRenderer hud;

	public GameEngine() {
		// Config.stringCount must be at least the number of lines in the resource, or loadStrings
		// runs past the array.
		strings = new String[Config.stringCount];
		loadStrings(1024, strings);

	}

	public final void initGame() {
		imageCache = new ImageCache();
		GameScreen.textLoader = GraphicsUtil.loadTextBundle(1026);
		((BaseCanvas) this.renderer).setLanguage(1026);
		// Images, the menu and the HUD survive repeated calls. The image cache and the score table
		// are rebuilt every time.
		if (menuController == null) {
			menuController = new HighScoreScreen(this.renderer, this);
		}
		scoreBoard = new ScoreTable(this);
		if (logoImage == null) {
			logoImage = GraphicsUtil.loadImage(8192);
		}
		if (fontImage == null) {
			fontImage = GraphicsUtil.loadImage(23553);
		}
		if (iconImage == null) {
			iconImage = GraphicsUtil.loadImage(23552);
		}
		new LevelLoader();
		if (hud == null) {
			hud = new HudRenderer(screenWidth, screenHeight);
		}
		GraphicsUtil.finishLoading();
	}

	/**
	 * Reads lines until one starts with '$', so the data must contain that marker. '~' becomes a
	 * newline, and CR, LF or CRLF all end a line. Each byte becomes one char. For example,
	 * "a~b\r\n" yields "a\nb".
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
					String s = strArray[stringIdx];
					strArray[stringIdx] = new StringBuffer(String.valueOf(s))
							.append('\n').toString();
				} else {
					String s = strArray[stringIdx];
					strArray[stringIdx] = new StringBuffer(String.valueOf(s))
							.append(c).toString();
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
	 * Draws a white outer band, a white layer inset by 2, then a coloured fill inset by 4. For
	 * example, width 100 gives a 92-wide fill at x 4.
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
	 * With reversed softkeys the labels swap sides, and selectedLeft and selectedRight record the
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
		GameScreen.spriteDecoder.selectSet(GameScreen.spriteSetB);
		// Labels sit twice the height of "A" above the bottom edge. Anchor 20 is TOP|LEFT and 24
		// is TOP|RIGHT, so the right label ends 5 pixels from the edge.
		int labelY = screenHeight
				- (GameScreen.spriteDecoder.measure("A") << 1);
		if (leftLabel != -1 && GameScreen.textLoader.getText(leftLabel) != null) {
			String str = GameScreen.textLoader.getText(leftLabel);
			GameScreen.spriteDecoder.drawString(g, str, 5, labelY, 20);
		}
		if (rightLabel != -1 && GameScreen.textLoader.getText(rightLabel) != null) {
			String str = GameScreen.textLoader.getText(rightLabel);
			GameScreen.spriteDecoder.drawString(g, str, screenWidth - 2 - 3, labelY,
					24);
		}
		selectedLeft = leftLabel;
		selectedRight = rightLabel;
	}

	static {
		new FastRandom();
		loaded = false;
	}
}
