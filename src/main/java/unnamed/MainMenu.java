package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

/**
 * The main menu scene (scene 1). GameEngine.menuState is its state: 0 the items, one at a time, 2 help,
 * 3 about and 6 the score table. It opens in the state GameEngine.menuPage names, and GameEngine.menuSelection
 * is the highlighted item.
 */
public final class MainMenu extends Screen {
	/** Text ids of the more-games item by GameMIDlet.moreGamesMode. */
	private static final int[] MORE_GAMES = { 71, 73, 72 };
	/** Lines of help or about shown at a time, and where they start. */
	private static final int TEXT_LINES = 20;
	private static final int TEXT_TOP = 90;
	/** The canvas the more-games page opens through. */
	GameScreen canvas;
	private Menu menu;

	public MainMenu() {
		this.canvas = GameScreen.instance;
	}

	protected final void onFocus(final boolean resumed) {
		if (!resumed) {
			// no game screen is up, so the pointer code reads no game state
			GameEngine.state = 0;
			this.menu = new Menu((GameEngine) Screen.shared);
			this.open(GameEngine.menuPage);
		}
	}

	protected final void onVisibility(final boolean shown) {
		if (!shown && this.menu != null) {
			this.menu.dispose();
			this.menu = null;
		}
	}

	/**
	 * Play, sound on or off, high scores, help, about, more games while an upsell is active, exit.
	 */
	static int[] items() {
		final int count = GameMIDlet.upsellActive ? 7 : 6;
		final int[] ids = new int[count];
		ids[0] = 69;
		ids[1] = GameEngine.soundLabel;
		ids[2] = 14;
		ids[3] = 12;
		ids[4] = 70;
		if (GameMIDlet.upsellActive) {
			ids[5] = MORE_GAMES[GameMIDlet.moreGamesMode];
		}
		ids[count - 1] = 74;
		return ids;
	}

	private void open(final int state) {
		GameEngine.menuState = state;
		if (state == 0) {
			final int[] ids = items();
			this.menu.setItemCount(ids.length);
			this.menu.setPage(0, ids, null, -1, GameEngine.menuSelection % ids.length, ids.length, -1, -1, 4, -1);
			this.menu.setItems(0, ids, ids.length);
		} else if (state == 2 || state == 3) {
			this.canvas.scrollingText.setText(GameScreen.texts.get(state == 2 ? 44 : 75), TEXT_LINES, false);
		}
	}

	protected final void onKey(final int key) {
		switch (GameEngine.menuState) {
			case 0: {
				if (key == 2 || key == 20) {
					this.menu.moveUp(0);
				} else if (key == 5 || key == 22) {
					this.menu.moveDown(0);
				} else if (key == 21 || key == 27) {
					this.select(this.menu.items[this.menu.pages[0].selected].textId);
				}
				break;
			}
			case 2:
			case 3: {
				if (key == 1 || key == 18) {
					this.canvas.scrollingText.scroll(true);
				} else if (key == 6 || key == 24) {
					this.canvas.scrollingText.scroll(false);
				} else if (key == 29) {
					this.open(0);
				}
				break;
			}
			case 6: {
				if (key == 29) {
					this.open(0);
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	private void select(final int textId) {
		switch (textId) {
			case 69: {
				// a new game from the first level, after the game's own loading
				GameEngine.score = 0L;
				GameEngine.extraScore = 0L;
				GameEngine.currentLevel = 0;
				GameEngine.loading = true;
				GameEngine.loadStep = 0;
				Screen.switchTo(2, true);
				break;
			}
			case 8: {
				GameEngine.soundLabel = 9;
				GameScreen.soundOn = false;
				this.canvas.stopSound();
				this.open(0);
				break;
			}
			case 9: {
				GameEngine.soundLabel = 8;
				GameScreen.soundOn = true;
				this.canvas.playSound((byte) 3);
				this.open(0);
				break;
			}
			case 14: {
				this.open(6);
				break;
			}
			case 12: {
				this.open(2);
				break;
			}
			case 70: {
				this.open(3);
				break;
			}
			case 74: {
				GameScreen.exitApp();
				break;
			}
			default: {
				// more games: the phone opens the page while the menu goes on
				new Thread(new BackgroundTask(this)).start();
				break;
			}
		}
	}

	protected final void paint(final Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		switch (GameEngine.menuState) {
			case 0: {
				this.menu.paint(graphics, 0);
				GameEngine.drawLabels(4, -1, graphics);
				break;
			}
			case 2:
			case 3: {
				GameScreen.font.setStyle(GameScreen.spriteSetA);
				GameScreen.font.drawString(graphics, GameScreen.texts.get(GameEngine.menuState == 2 ? 12 : 70),
						GameEngine.screenWidth >> 1, GameEngine.headerHeight >> 1, 17);
				this.canvas.scrollingText.paint(graphics, TEXT_TOP, true);
				graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
				GameEngine.drawLabels(-1, 1, graphics);
				break;
			}
			case 6: {
				GameEngine.highScores.onFrame(graphics, 6);
				break;
			}
			default: {
				break;
			}
		}
	}
}
