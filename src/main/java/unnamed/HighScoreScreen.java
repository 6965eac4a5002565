/*
 * Runs the high-score name entry and draws the score table. The constructor loads the saved record
 * from store 1 into slots. setScore starts a name entry, and update drives the inherited TextEntry
 * each frame. Once a name is committed, addEntry places it, sorts the table and calls saveRecords
 * to write the record back. paint draws the entry form with an on-screen keypad, and onFrame draws
 * the table or a status message for a given mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends TextEntry {
	/**
	 * One row of maxRows places; null marks an empty place, and addEntry keeps filled places in
	 * descending score order.
	 */
	private NamedValue[][] slots;
	private GameEngine engine;
	private String draft = "";
	private long score = 0;
	/**
	 * Start of the current cursor blink cycle, in milliseconds.
	 */
	private long lastKeyStamp;
	/**
	 * Length the draft reached while over maxInputLength; 0 when it has not gone over since the
	 * last reset.
	 */
	private int highestKeyCode = 0;
	/**
	 * Set once a name has been stored; onFrame uses it to pick the labels for mode 6.
	 */
	public static boolean isSaved;
	public static int maxRows = 1;
	public static int maxInputLength = 5;
	private GameScreen screen;
	private Image keypadImage;
	private Image keyHighlightImage;
	private Screen transition;

	public HighScoreScreen(GameScreen screen, GameEngine engine) {
		super(screen);
		// Sets the static maxRows, which ScoreTable's constructor also writes, so the last
		// constructor to run decides it.
		if (GameEngine.screenHeight > 250) {
			maxRows = 10;
		} else {
			maxRows = 5;
		}
		this.screen = screen;
		slots = new NamedValue[1][maxRows];
		this.engine = engine;
		// Reads follow the layout saveRecords writes: an int, two longs, then a string and a long
		// per place. A change to one side needs the same change on the other.
		BaseCanvas.readPosition = 0;
		BaseCanvas.readData = BaseCanvas.openStore(1);
		if (BaseCanvas.readData != null) {
			GameEngine.highScore = BaseCanvas.readInt();
			GameEngine.ratio = BaseCanvas.readLong();
			GameEngine.elapsedMillis = BaseCanvas.readLong();
			System.out.println("While Loading the app\t" + GameEngine.highScore);
			for (int k = 0; k <= 0; k++) {
				for (int l = 0; l < slots[0].length; l++) {
					String text = BaseCanvas.readString();
					long entryScore = BaseCanvas.readLong();
					// Unused places are saved with an empty name, so they stay null here; their
					// long is still read to keep in step with the layout.
					if (!text.equals("") && slots[k][l] == null) {
						slots[k][l] = new NamedValue();
						slots[k][l].text = text;
						slots[k][l].score = entryScore;
					}
				}
			}
		} else {
			System.out.println("Unable to load");
			for (int i = 0; i <= 0; i++) {
				for (int j = 0; j < slots[0].length; j++) {
					if (slots[0][j] != null) {
						NamedValue entry = slots[0][j];
						entry.text = null;
						entry.score = 0L;
					}
				}
			}
		}
	}

	/**
	 * The given score is shown on screen and stored with the name; editing restarts
	 * from an empty draft.
	 */
	public final void setScore(long score) {
		this.lastKeyStamp = System.currentTimeMillis();
		cursorVisible = true;
		this.score = score;
		setText("");
		transition = new Screen();
	}

	public final void update() {
		// processInput returns true only when editing was active at the start of the call, so this
		// block runs once per frame of entry.
		if (processInput()) {
			draft = getEditing();
			// After the draft goes past maxInputLength its length is remembered. When it later
			// shrinks, editing restarts from the current draft; for example, a 6-letter draft cut
			// to 5 is set again as the text.
			if (draft.length() > maxInputLength) {
				highestKeyCode = draft.length();
			} else if (highestKeyCode > draft.length()) {
				highestKeyCode = 0;
				setText(draft);
			}
			// processInput has just ended editing. A name that is empty or starts with a space
			// restarts entry from empty; any other name is trimmed and added.
			if (!isActive()) {
				draft = getCommitted();
				if (draft.equals("") || " ".equals(new StringBuffer().append(draft.charAt(0)).toString())) {
					setText("");
				} else {
					addEntry(draft.trim(), score, 0);
				}
			}
			// cursor blinks: hidden after 500 ms, shown again after 1000 ms
			if (System.currentTimeMillis() - lastKeyStamp > 500L && cursorVisible) {
				cursorVisible = false;
			} else if (System.currentTimeMillis() - lastKeyStamp > 1000L) {
				lastKeyStamp = System.currentTimeMillis();
				cursorVisible = true;
			}
		}
	}

	public final void paint(Graphics g) {
		String title = GameScreen.texts.get(32);
		String scoreText = String.valueOf(score);
		String caption = GameScreen.texts.get(33);
		String prompt = draft;
		String hint = GameScreen.texts.get(29);
		// Lines stack down from y = 70 plus spacing, with lineHeight as line height. With spacing 4
		// and lineHeight 16: 74, 90, 114, 138, 158.
		int labelY = 70 + Menu.lineSpacing;
		int scoreY = labelY + GameEngine.lineHeight;
		int captionY = scoreY + GameEngine.lineHeight + (Menu.lineSpacing << 1);
		int inputY = captionY + GameEngine.lineHeight + (Menu.lineSpacing << 1);
		int hintY = inputY + GameEngine.lineHeight + Menu.lineSpacing;
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		// The shift binds more loosely than the subtraction, so the whole free width is halved and
		// the draft is centred.
		int promptX = GameEngine.screenWidth - GameScreen.font.stringWidth(prompt) >> 1;
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		// Anchor 17 is HCENTER | TOP, which centres these lines on the screen. The draft uses 20,
		// LEFT | TOP, so the cursor can sit at promptX plus the draft's width.
		GameScreen.font.drawString(g, title, GameEngine.screenWidth >> 1, labelY, 17);
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		GameScreen.font.drawString(g, scoreText, GameEngine.screenWidth >> 1, scoreY, 17);
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		GameScreen.font.drawString(g, caption, GameEngine.screenWidth >> 1, captionY, 17);
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		GameScreen.font.drawString(g, prompt, promptX, inputY, 20);
		GameScreen.font.drawString(g, hint, GameEngine.screenWidth >> 1, hintY, 17);
		if (cursorVisible) {
			g.setColor(16777215);
			BaseCanvas.drawCursor(g, promptX + GameScreen.font.stringWidth(draft), inputY, 2, GameEngine.lineHeight);
		}
		if (draft.length() > 0) {
			GameEngine.drawLabels(4, 5, g);
		} else {
			GameEngine.drawLabels(-1, 5, g);
		}
		// Images load on the first frame only, and the button grid is laid out then; keypadLeft is
		// rounded up to even, for example 45 becomes 46.
		if (keypadImage == null) {
			keypadImage = GraphicsUtil.loadImage(27648);
			keyHighlightImage = GraphicsUtil.loadImage(27649);
			int keypadLeft = GameEngine.screenWidth - keypadImage.getWidth() >> 1;
			// hintY cancels out, so the keypad top is screenHeight - 110 - headerHeight - keypad
			// height. For 320, 20 and 164 this is 26, the same top the centred draw below gives.
			layoutButtons(keypadLeft + keypadLeft % 2, hintY - 110 + (GameEngine.screenHeight - hintY - GameEngine.headerHeight - keypadImage.getHeight()));
		}
		int keypadX = GameEngine.screenWidth - keypadImage.getWidth() >> 1;
		// Anchor 6 is LEFT | VCENTER, so y is the keypad's vertical centre.
		g.drawImage(keypadImage, keypadX, (hintY - 110) + (((GameEngine.screenHeight - hintY) - GameEngine.headerHeight) - (keypadImage.getHeight() >> 1)), 6);
		if (GameScreen.itemSelected) {
			// Centres the highlight on a 45-pixel button; a 55-pixel highlight is shifted 5 pixels
			// up and left.
			g.drawImage(keyHighlightImage, GameScreen.buttonX[GameScreen.selectedItem] - (keyHighlightImage.getWidth() - 45 >> 1), GameScreen.buttonY[GameScreen.selectedItem] - (keyHighlightImage.getHeight() - 45 >> 1), 20);
		}
	}

	/**
	 * Fills the first empty place. If none is empty, the last place, which holds the lowest score
	 * while the table is sorted, is overwritten only by a higher score. For example, with 50, 30
	 * and 10 in three places, 20 replaces 10, while 5 changes nothing. Either way the menu moves
	 * to page 6, scene 1 is shown and the record is saved.
	 */
	private void addEntry(String name, long score, int row) {
		boolean add = false;
		for (int j = 0; j < slots[0].length; j++) {
			if (slots[0][j] == null) {
				slots[0][j] = new NamedValue();
				slots[0][j].text = name;
				slots[0][j].score = score;
				GameEngine.menuPage = 6;
				GameEngine.menuSelection = 0;
				Screen.switchTo(1, true);
				add = true;
				isSaved = true;
				break;
			} else if (j == slots[0].length - 1) {
				if (slots[0][j].score < score) {
					slots[0][j].text = name;
					slots[0][j].score = score;
				}
				GameEngine.menuPage = 6;
				GameEngine.menuSelection = 0;
				Screen.switchTo(1, true);
				add = true;
				isSaved = true;
				break;
			}
		}
		int i = 0;
		// A swap sort into descending score order. Pairs that contain a null are skipped, so empty
		// places stay where they are.
		for (int j = 0; j < slots[i].length; j++) {
			for (int k = j + 1; k < slots[i].length; k++) {
				if (slots[i][j] != null && slots[i][k] != null && slots[i][j].score < slots[i][k].score) {
					NamedValue tmp = slots[i][j];
					slots[i][j] = slots[i][k];
					slots[i][k] = tmp;
				}
			}
		}
		if (add) {
			saveRecords();
		}
	}

	/**
	 * Mode 6 in scene 1 and mode 8 in scene 2 list the slots. Modes 7 and 9, and modes 6 and 8
	 * with an empty first place, go on to the block after the table.
	 */
	public final void onFrame(Graphics g, int mode) {
		int x = GameEngine.screenWidth >> 1;
		int y = GameEngine.screenHeight >> 1;
		GameScreen.font.setStyle(GameScreen.spriteSetA);
		int h1 = GameScreen.font.getHeight();
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		int h2 = GameScreen.font.getHeight();
		// Column widths are measured from fixed sample strings, not from the entries themselves.
		int rankW = GameScreen.font.stringWidth("               ");
		int nameW = GameScreen.font.stringWidth("lenor");
		int scoreW = GameScreen.font.stringWidth("99999");
		int tableW = rankW + nameW + scoreW;
		// The column headers sit one font-B line below 15 + h1, and the rows start one line lower.
		// With h1 16 and h2 14, the headers are at y 45 and the rows at 59, 73, and so on.
		int textY = h1 + 15 + (h2 << 1);
		int textX = GameEngine.screenWidth - tableW >> 1;
		String headline = null;
		if (mode == 6 && screen.sceneManager.currentScene() == 1 || mode == 8 && screen.sceneManager.currentScene() == 2) {
			if (mode == 6 && screen.sceneManager.currentScene() == 1) {
				headline = GameScreen.texts.get(14);
			} else {
				headline = GameScreen.texts.get(14);
			}
		} else if ((mode == 7 && screen.sceneManager.currentScene() == 1) || (mode == 9 && screen.sceneManager.currentScene() == 2)) {
			headline = GameScreen.texts.get(43);
		}
		g.setColor(482938);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		GameScreen.font.drawString(g, headline, GameEngine.screenWidth >> 1, 15, 17);
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		String rankText = GameScreen.texts.get(31);
		int rankLabelW = GameScreen.font.stringWidth(rankText);
		String scoreText = GameScreen.texts.get(38);
		int scoreLabelW = GameScreen.font.stringWidth(scoreText);
		// Each header is centred in its column width. Names are later centred on the rank header's
		// middle.
		int rankLeft = textX + (nameW - rankLabelW >> 1);
		int scoreLeft = textX + nameW + rankW + (scoreW - scoreLabelW >> 1);
		GameScreen.font.drawString(g, rankText, rankLeft, h1 + 15 + h2, 20);
		GameScreen.font.drawString(g, scoreText, scoreLeft, h1 + 15 + h2, 20);
		// Enters for any mode other than 6 and 8, and for those two only when the first place is
		// filled.
		if (mode != 6 && mode != 8 || slots[0][0] != null) {
			if (mode != 7 && mode != 9) {
				if (mode == 6 && screen.sceneManager.currentScene() == 1 || mode == 8 && screen.sceneManager.currentScene() == 2) {
					for (int i = 0; i < slots[0].length; i++) {
						if (slots[0][i] != null) {
							GameScreen.font.setStyle(GameScreen.spriteSetB);
							GameScreen.font.drawString(g, slots[0][i].text, rankLeft + (rankLabelW >> 1), textY + h2 * i, 17);
							// Right-aligns the score to the table's right edge, textX + tableW.
							int sx = textX + tableW - GameScreen.font.stringWidth(String.valueOf(slots[0][i].score));
							GameScreen.font.drawString(g, String.valueOf(slots[0][i].score), sx, textY + h2 * i, 20);
						}
					}
					if (mode == 8) {
						GameEngine.drawLabels(-1, 5, g);
					} else if (mode == 6) {
						if (isSaved) {
							GameEngine.drawLabels(-1, 5, g);
						} else {
							GameEngine.drawLabels(-1, 1, g);
						}
					}
					return;
				}
				if ((mode == 7 && screen.sceneManager.currentScene() == 1) || (mode == 9 && screen.sceneManager.currentScene() == 2)) {
					if (ScoreTable.message.equals("YES")) {
						for (int i = 0; i < engine.scoreBoard.entries.length; i++) {
							if (engine.scoreBoard.entries[i] != null) {
								if (i < 0) {
									GameScreen.font.setStyle(GameScreen.spriteSetB);
									GameScreen.font.drawString(g, engine.scoreBoard.entries[i].text, textX, textY + h2 * i, 20);
									int sx = textX + tableW - GameScreen.font.stringWidth(String.valueOf(engine.scoreBoard.entries[i].score));
									GameScreen.font.drawString(g, String.valueOf(engine.scoreBoard.entries[i].score), sx, textY + h2 * i, 20);
								}
							}
						}
						if (mode == 9) {
							GameEngine.drawLabels(-1, 5, g);
						} else if (mode == 7) {
							GameEngine.drawLabels(-1, 1, g);
						}
					} else {
						g.setColor(0);
						g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
						GameScreen.font.setStyle(GameScreen.spriteSetB);
						GameScreen.font.drawString(g, ScoreTable.message, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 17);
						if (mode == 9) {
							GameEngine.drawLabels(-1, 5, g);
						} else if (mode == 7) {
							GameEngine.drawLabels(-1, 1, g);
						}
					}
				}
				return;
			}
		}
		// Shows text 35 just above the middle. The exception is mode 7 or 9 with a message other
		// than "YES": that message is wrapped and centred on a black screen instead.
		if (ScoreTable.message.equals("YES") && (mode == 7 || mode == 9) || mode == 6 || mode == 8) {
			GameScreen.font.setStyle(GameScreen.spriteSetB);
			int h = GameScreen.font.getHeight();
			GameScreen.font.drawString(g, GameScreen.texts.get(35), x, y - h, 17);
			if (mode == 6 || mode == 7) {
				if (isSaved) {
					GameEngine.drawLabels(-1, 5, g);
				} else {
					GameEngine.drawLabels(-1, 1, g);
				}
			} else {
				GameEngine.drawLabels(5, -1, g);
			}
		} else {
			g.setColor(0);
			g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
			GameScreen.font.setStyle(GameScreen.spriteSetB);
			GameScreen.wrapper.wrap(GameScreen.font, ScoreTable.message, GameEngine.screenWidth);
			GameScreen.wrapper.draw(g, GameEngine.screenWidth - GameScreen.wrapper.textWidth() >> 1, GameEngine.screenHeight - GameScreen.wrapper.lineCount() * GameScreen.wrapper.textHeight() >> 1, 17);
			if (mode == 6 || mode == 7) {
				GameEngine.drawLabels(-1, 1, g);
			} else {
				GameEngine.drawLabels(-1, 5, g);
			}
		}
	}

	/**
	 * Places 12 buttons from BTN_KEY_1 on, as 3 rows of 4 at a 55-pixel pitch. y is rounded up to
	 * even, and row 3 is indented by keypad width / 11 + 7, for example 27 for a 220-pixel keypad.
	 */
	private void layoutButtons(int x, int y) {
		int buttonX = x;
		int buttonY = y + (y % 2);
		int id = 0;
		for (int row = 0; row < 3; row++) {
			if (row == 2) {
				buttonX = x + (keypadImage.getWidth() / 11 + 7);
			}
			for (int col = 0; col < 4; col++) {
				// id runs from 0 to 11, so row r, column c fills index BTN_KEY_1 + 4r + c of both
				// coordinate arrays.
				GameScreen.buttonX[GameScreen.BTN_KEY_1 + id] = buttonX;
				GameScreen.buttonY[GameScreen.BTN_KEY_1 + id] = buttonY;
				buttonX += 55;
				id++;
			}
			// Each row restarts at x; only row 2 is then moved right by the indent.
			buttonX = x;
			buttonY += 55;
		}
	}

	/**
	 * Changes only the value in memory; it reaches storage on the next saveRecords.
	 */
	public static void resetScore() {
		GameEngine.elapsedMillis = 0L;
	}

	/**
	 * Builds the record in a fresh 512-byte buffer and commits it to store 1, which the
	 * constructor reads. Empty places are written as an empty name and 0, so the file always holds
	 * one pair per place.
	 */
	public final void saveRecords() {
		BaseCanvas.writePosition = 0;
		BaseCanvas.writeData = new byte[512];
		BaseCanvas.writeInt(GameEngine.highScore);
		BaseCanvas.writeLong(GameEngine.ratio);
		BaseCanvas.writeLong(GameEngine.elapsedMillis);
		for (int k = 0; k <= 0; k++) {
			for (int l = 0; l < slots[0].length; l++) {
				if (slots[k][l] != null) {
					BaseCanvas.writeString(slots[k][l].text);
					BaseCanvas.writeLong(slots[k][l].score);
				} else {
					BaseCanvas.writeString("");
					BaseCanvas.writeLong(0L);
				}
			}
		}
		BaseCanvas.commit(1, BaseCanvas.writeData);
	}
}
