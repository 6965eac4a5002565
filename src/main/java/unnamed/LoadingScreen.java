/*
 * Runs the startup sequence as a state machine held in the static state byte: an optional
 * client-logo splash (2), a timed splash (1), a language menu (0) or, with one locale, straight to
 * a sound prompt (4), and finally the title (3), which on action 21 hands over to screen 1. paint
 * advances the timed splashes. onKey handles menu and prompt input. After each state change,
 * onVisibility(false) and then onFocus(false) are called in that order: the first drops the old
 * state's images and menu, the second loads what the new state draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class LoadingScreen extends Screen {
	/**
	 * Values used: 2 logo splash, 1 splash, 0 language menu, 4 sound prompt, 3 title, and 10 once
	 * the title is left. Being static, it outlives any one instance.
	 */
	public static byte state;
	/**
	 * Static frame counter for the title prompt blink; it runs 0 to cursorBlinkInterval and wraps.
	 */
	private static int cursorBlinkTimer;
	private static int cursorBlinkInterval;
	private int[] languageIndices;
	/**
	 * Milliseconds accumulated in a splash state, and reset to 0 on each transition.
	 */
	private int animationTimer;
	private int lastLanguage;
	private Image background;
	private Menu menu;
	private GameEngine engine;
	private GameScreen canvas;
	private Image footerImage;
	/**
	 * Splash length in milliseconds, compared against summed frame times; for example, 36 frames
	 * of 100 ms reach it.
	 */
	private int splashDuration = 3600;

	static {
		LoadingScreen.cursorBlinkTimer = 0;
		LoadingScreen.cursorBlinkInterval = 20;
	}

	/**
	 * A clientLogo of exactly "true" starts with the logo splash (state 2), which later falls
	 * through to state 1. null or any other value starts at state 1.
	 */
	public LoadingScreen() {
		this.canvas = GameScreen.instance;
		GameLoop.running = true;
		GameLoop.frameDelay = 70L;
		this.animationTimer = 0;
		this.engine = (GameEngine) Screen.shared;
		if (GameMIDlet.clientLogo != null) {
			if (GameMIDlet.clientLogo.equals("true")) {
				LoadingScreen.state = 2;
			} else {
				LoadingScreen.state = 1;
			}
		} else {
			LoadingScreen.state = 1;
		}
		this.lastLanguage = 0;
	}

	@Override
	protected final void onKey(final int action) {
		// States 1 and 2 have no case here, so keys are ignored while a splash runs.
		switch (LoadingScreen.state) {
			case 0: {
				switch (action) {
					case 2:
					case 20: {
						this.menu.moveUp(LoadingScreen.state);
						break;
					}
					default: {
						break;
					}
					case 5:
					case 22: {
						this.menu.moveDown(LoadingScreen.state);
						break;
					}
					case 21:
					case 27: {
						// menuSelection holds the highlighted menu item here; onVisibility resets it to 0
						// once the state leaves 0.
						final int localeCode = GameMIDlet.getLocaleCode(GameEngine.menuSelection);
						GameScreen.texts = GraphicsUtil.loadTexts(localeCode);
						this.canvas.setLanguage(localeCode);
						// The state is set before the two calls so that onVisibility disposes the
						// menu and resets menuSelection for a non-menu state.
						LoadingScreen.state = 4;
						this.onVisibility(false);
						this.onFocus(false);
						break;
					}
				}
				break;
			}
			case 3: {
				if (action == 21) {
					// Leaving the title switches the screen, marks scene 1 and stops the sound the
					// sound-on choice started.
					Screen.switchTo(1, true);
					GameEngine.currentScene = 1;
					this.canvas.stopSound();
					// the title is left, as a tap on it leaves it
					LoadingScreen.state = 10;
					break;
				}
				break;
			}
			case 4: {
				switch (action) {
					default: {
						break;
					}
					// Both keys lead to state 3 and differ only in the soundOn flag and
					// soundLabel value; only 27 also opens menu 0.
					case 29: {
						GameScreen.soundOn = false;
						GameEngine.soundLabel = 9;
						this.animationTimer = 0;
						LoadingScreen.state = 3;
						this.onVisibility(false);
						this.onFocus(false);
						break;
					}
					case 27: {
						GameEngine.soundLabel = 8;
						GameScreen.soundOn = true;
						this.animationTimer = 0;
						LoadingScreen.state = 3;
						this.onVisibility(false);
						this.onFocus(false);
						this.canvas.playSound((byte) 0);
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Images are always dropped. The language menu survives only into state 0; in any other state it is
	 * disposed and the selection returns to 0.
	 */
	public final void onVisibility(final boolean shown) {
		if (!shown) {
			if (this.background != null) {
				this.background = null;
			}
			if (this.footerImage != null) {
				this.footerImage = null;
			}
			if (LoadingScreen.state == 0) {
				if (this.menu == null) {
					this.menu = new Menu(this.engine);
				}
			} else {
				if (this.menu != null) {
					this.menu.dispose();
					this.menu = null;
				}
				GameEngine.menuSelection = 0;
			}
		}
	}

	/**
	 * Loads only what the current state draws. The null checks keep repeated calls from reloading
	 * images. The menu is filled only while menuSelection is 0, which is its value on every entry
	 * from another state, so a refocus during state 0 with a different highlighted item keeps the
	 * existing menu items.
	 */
	public final void onFocus(final boolean focused) {
		// Restarts frame timing at each state entry, before paint's next update and getElapsed in
		// a splash state.
		GameEngine.frameTimer.reset();
		if (LoadingScreen.state == 0) {
			if (this.background == null) {
				this.background = GraphicsUtil.loadImage(5120);
			}
			if (this.menu == null) {
				this.menu = new Menu(this.engine);
			}
			if (GameEngine.menuSelection == 0) {
				this.languageIndices = GameMIDlet.localeIds;
				final int length = this.languageIndices.length;
				this.menu.setItemSpacing(8, 12);
				this.menu.setItemCount(length);
				this.menu.setPage(LoadingScreen.state, this.languageIndices, null, -1, -1, length, -1, -1, -1, -1);
				this.menu.setItems(LoadingScreen.state, this.languageIndices, length);
				GraphicsUtil.flush();
			}
		} else {
			if (LoadingScreen.state == 1) {
				if (this.background == null) {
					this.background = GraphicsUtil.loadImage(30720);
				}
				GraphicsUtil.flush();
			} else if (LoadingScreen.state == 2) {
				if (this.background == null) {
					this.background = GraphicsUtil.loadImage(22528);
				}
				GraphicsUtil.flush();
			} else if (LoadingScreen.state == 4) {
				GraphicsUtil.flush();
			} else if (LoadingScreen.state == 3) {
				if (this.background == null) {
					this.background = GraphicsUtil.loadImage(6145);
				}
				if (this.footerImage == null) {
					this.footerImage = GraphicsUtil.loadImage(6144);
				}
				GraphicsUtil.flush();
			}
		}
	}

	public final void paint(final Graphics graphics) {
		// An exit request reaching this screen is turned into a pause, and the flag is cleared so
		// it fires once.
		if (GameScreen.exitRequested) {
			GameScreen.exitRequested = false;
			GameScreen.paused = true;
		}
		switch (LoadingScreen.state) {
			case 1: {
				GameEngine.frameTimer.update();
				// frame gaps over a second are not counted towards the splash time
				if (GameEngine.frameTimer.getElapsed() > 1000) {
					this.animationTimer += 0;
				} else {
					this.animationTimer += GameEngine.frameTimer.getElapsed();
				}
				// For example, from 3500 ms, a 120 ms frame gives 3620, which is at least 3600, so
				// the splash ends on this frame.
				if (this.animationTimer >= this.splashDuration) {
					this.animationTimer = 0;
					// With one locale, the language menu is skipped and the sound prompt comes
					// next.
					if (!GameEngine.multiLocale) {
						LoadingScreen.state = 4;
					} else {
						LoadingScreen.state = 0;
					}
					GameEngine.menuSelection = 0;
					// Texts for the first locale are loaded here because state 4 draws texts entry
					// 7 without passing through the menu.
					if (GameMIDlet.locale != null) {
						final int localeCode = GameMIDlet.getLocaleCode(0);
						GameScreen.texts = GraphicsUtil.loadTexts(localeCode);
						this.canvas.setLanguage(localeCode);
					}
					this.onVisibility(false);
					this.onFocus(false);
					// The frame that switches state draws nothing; the new state is first drawn on
					// the next paint.
					break;
				}
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
				// Anchor 3 centres the image on the point both horizontally and vertically.
				graphics.drawImage(this.background, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
				break;
			}
			case 2: {
				GameEngine.frameTimer.update();
				if (GameEngine.frameTimer.getElapsed() > 1000) {
					this.animationTimer += 0;
				} else {
					this.animationTimer += GameEngine.frameTimer.getElapsed();
				}
				if (this.animationTimer >= this.splashDuration) {
					this.animationTimer = 0;
					LoadingScreen.state = 1;
					this.onVisibility(false);
					this.onFocus(false);
					break;
				}
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
				graphics.drawImage(this.background, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
				break;
			}
			case 0: {
				graphics.drawImage(this.background, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
				this.menu.paint(graphics, LoadingScreen.state);
				GameEngine.drawLabels(-1, -1, graphics);
				this.lastLanguage = GameEngine.menuSelection;
				break;
			}
			case 4: {
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
				GameScreen.font.setStyle(GameScreen.spriteSetB);
				// Subtraction binds before the shift, so y is (screenHeight - lineHeight) / 2. Anchor
				// 17 is horizontal centre and top.
				GameScreen.font.drawString(graphics, GameScreen.texts.get(7), GameEngine.screenWidth >> 1, GameEngine.screenHeight - GameEngine.lineHeight >> 1, 17);
				GameEngine.drawLabels(2, 3, graphics);
				break;
			}
			case 3: {
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
				// Anchor 20 is top-left, so the background starts at the screen corner.
				graphics.drawImage(this.background, 0, 0, 20);
				// The timer wraps 1, 2, …, 20, 0, a 21-frame cycle. With a half of 10, values 10
				// to 20 show the prompt, which is 11 of the 21 frames.
				if (LoadingScreen.cursorBlinkTimer < LoadingScreen.cursorBlinkInterval) {
					++LoadingScreen.cursorBlinkTimer;
				} else {
					LoadingScreen.cursorBlinkTimer = 0;
				}
				graphics.setColor(0);
				// A black strip the footer's height is filled first, so the footer image (anchor
				// 33, horizontal centre and bottom) sits on black at the screen bottom.
				graphics.fillRect(0, GameEngine.screenHeight - this.footerImage.getHeight(), GameEngine.screenWidth, this.footerImage.getHeight());
				graphics.drawImage(this.footerImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight, 33);
				// the prompt text is shown during the second half of each blink cycle
				if (LoadingScreen.cursorBlinkTimer >= LoadingScreen.cursorBlinkInterval >> 1) {
					graphics.setColor(0);
					// A black box 5 px wider on each side and 1 px taller than the text clears the
					// background behind the prompt.
					graphics.fillRect((GameEngine.screenWidth - GameScreen.font.stringWidth(GameScreen.texts.get(46)) >> 1) - 5, GameEngine.screenHeight - this.footerImage.getHeight() - GameScreen.font.getHeight(), GameScreen.font.stringWidth(GameScreen.texts.get(46)) + 10, GameScreen.font.getHeight() + 1);
					// Anchor 36 is left and bottom, so the text's baseline area rests on the top
					// edge of the footer strip.
					GameScreen.font.drawString(graphics, GameScreen.texts.get(46), GameEngine.screenWidth - GameScreen.font.stringWidth(GameScreen.texts.get(46)) >> 1, GameEngine.screenHeight - this.footerImage.getHeight(), 36);
					break;
				}
				break;
			}
			default: {
				break;
			}
		}
	}
}
