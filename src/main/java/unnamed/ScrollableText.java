/*
 * Wraps a string into lines of a fixed layout width and shows a window of maxLines lines, scrolled
 * one line at a time. setText must run before paint, because it creates the TextRenderer that
 * paint draws. It sets the scroll flags, scroll moves the offset and flags, and paint reads both
 * to place the text and arrows. paint also writes the scroll buttons' hit-box positions into
 * GameScreen's shared arrays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollableText {
	private GameScreen owner;
	private Layout textLayout;
	private TextRenderer textRenderer;
	/**
	 * 20 px when the screen is at least 240 px wide, otherwise 10 px. This gives layout widths of
	 * 320 and 340.
	 */
	private int padding;
	private int maxLines;
	private int lineHeight;
	/**
	 * Zero or negative: the text is drawn this many pixels above the window top to bring later
	 * lines into view.
	 */
	private int scrollOffset;
	private boolean canScrollBack;
	private boolean canScrollForward;
	private boolean scrollable;

	public ScrollableText(final GameScreen owner) {
		this.maxLines = 8;
		this.lineHeight = 0;
		this.scrollOffset = 0;
		this.scrollable = false;
		this.owner = owner;
		this.textLayout = new Layout();
		if (GameEngine.screenWidth >= 240) {
			this.padding = 20;
		} else {
			this.padding = 10;
		}
		this.textLayout.width = 360 - 2 * this.padding;
		this.reset();
	}

	private void reset() {
		this.scrollOffset = 0;
		this.scrollable = false;
	}

	public final void paint(final Graphics graphics, final int y, final boolean flag) {
		// textHeight uses the font height stored by setText, while visibleHeight uses the engine's
		// line height. Only textHeight places the down button's hit box.
		final int textHeight = this.lineHeight * this.maxLines;
		final int visibleHeight = GameEngine.lineHeight * this.maxLines;
		final int clipX = GameEngine.screenWidth - this.textLayout.width >> 1;
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		graphics.setClip(clipX, y, this.textLayout.width, GameScreen.font.getHeight() * this.maxLines);
		// The text is drawn shifted by scrollOffset, and the clip set just above hides lines
		// outside the maxLines window.
		this.textRenderer.draw(graphics, (GameEngine.screenWidth >> 1) - (this.textLayout.width >> 1), y + this.scrollOffset, 1);
		if (this.canScrollBack) {
			// The arrow is half of scrollArrows wide, so this centres it horizontally.
			drawArrow(graphics, GameEngine.screenWidth - (GameEngine.scrollArrows.getWidth() >> 1) >> 1, y - (GameEngine.scrollArrows.getHeight() << 1) + 3, true);
		}
		if (this.canScrollForward) {
			drawArrow(graphics, GameEngine.screenWidth - (GameEngine.scrollArrows.getWidth() >> 1) >> 1, y + visibleHeight + 3 + 1, false);
		}
		// Hit boxes are written on every paint, even when the matching arrow is hidden, and are
		// centred on the computed point by subtracting half the hit size.
		GameScreen.buttonX[GameScreen.BTN_SCROLL_UP] = (GameEngine.screenWidth - (GameEngine.scrollArrows.getWidth() >> 2) >> 1) - (GameScreen.hitWidth >> 1);
		GameScreen.buttonY[GameScreen.BTN_SCROLL_UP] = y - (GameEngine.scrollArrows.getHeight() << 1) - (GameScreen.hitHeight >> 1);
		GameScreen.buttonX[GameScreen.BTN_SCROLL_DOWN] = (GameEngine.screenWidth - (GameEngine.scrollArrows.getWidth() >> 2) >> 1) - (GameScreen.hitWidth >> 1);
		GameScreen.buttonY[GameScreen.BTN_SCROLL_DOWN] = y + textHeight - (GameEngine.scrollArrows.getHeight() >> 1) - (GameScreen.hitHeight >> 1);
	}

	public final void setText(final String text, final int maxLines, final boolean flag) {
		this.textLayout.width = 360 - 2 * this.padding;
		this.maxLines = maxLines;
		if (this.textRenderer == null) {
			this.textRenderer = new TextRenderer(this.owner);
		} else {
			this.reset();
			this.textRenderer.clear();
		}
		GameScreen.font.setStyle(GameScreen.spriteSetB);
		this.lineHeight = GameScreen.font.getHeight();
		final StringBuffer sb = new StringBuffer(text);
		StringUtil.replaceAll(sb, "<br>", "\n");
		this.textRenderer.wrap(GameScreen.font, sb.toString(), this.textLayout.width);
		// For example, 12 wrapped lines with maxLines 8 make the text scrollable, starting at the
		// top with only the forward arrow shown.
		if (GameScreen.font.getHeight() * this.textRenderer.lineCount() > GameScreen.font.getHeight() * this.maxLines) {
			this.scrollable = true;
			this.canScrollBack = false;
			this.canScrollForward = true;
		} else {
			this.scrollable = false;
			this.canScrollBack = false;
			this.canScrollForward = false;
		}
	}

	public final void scroll(final boolean up) {
		if (!this.scrollable) {
			return;
		}
		if (up) {
			if (this.canScrollBack) {
				// Up moves the text down by one line. Reaching or passing 0 clamps to 0 and hides
				// the back arrow.
				this.scrollOffset += this.lineHeight;
				if (this.scrollOffset >= 0) {
					this.scrollOffset = 0;
					this.canScrollForward = true;
					this.canScrollBack = false;
				} else {
					this.canScrollBack = true;
					this.canScrollForward = true;
				}
			}
		} else {
			if (this.canScrollForward) {
				this.scrollOffset -= this.lineHeight;
				// For example, with lineHeight 16, 12 lines and maxLines 8, the limit is -64.
				// After four downs the offset is -64 and forward stops.
				if (this.scrollOffset <= -(this.lineHeight * (this.textRenderer.lineCount() - this.maxLines))) {
					this.canScrollForward = false;
					this.canScrollBack = true;
				} else {
					this.canScrollBack = true;
					this.canScrollForward = true;
				}
			}
		}
	}

	// draws the left (up) or right (down) half of the arrow strip
	private static void drawArrow(final Graphics graphics, final int x, final int y, final boolean up) {
		graphics.setClip(x, y, GameEngine.scrollArrows.getWidth() >> 1, GameEngine.scrollArrows.getHeight());
		if (up) {
			graphics.drawImage(GameEngine.scrollArrows, x, y, 20);
		} else {
			// Shifting the image left by half its width brings its right half into the clipped
			// area.
			graphics.drawImage(GameEngine.scrollArrows, x - (GameEngine.scrollArrows.getWidth() >> 1), y, 20);
		}
	}
}
