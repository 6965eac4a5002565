package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font: glyph i of the selected set draws character 32 + i.
 */
public final class BitmapFont {
	private SpriteSet[] glyphs;

	public final void setStyle(SpriteSet[] glyphs) {
		this.glyphs = glyphs;
	}

	private SpriteSet glyph(char c) {
		int i = c - 32;
		if (i < 0 || i >= this.glyphs.length) {
			i = '?' - 32;
		}
		return this.glyphs[i];
	}

	public final int stringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += glyph(text.charAt(i)).getWidth();
		}
		return width;
	}

	public final int getHeight() {
		return this.glyphs[0].getHeight();
	}

	/** Height of the text's lines. */
	public final int stringHeight(String text) {
		int lines = 1;
		for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
			lines++;
		}
		return lines * getHeight();
	}

	public final int charHeight(char c) {
		return glyph(c).getHeight();
	}

	/** Room between two lines. */
	public final int lineGap() {
		return getHeight() >> 2;
	}

	/** Draws text at (x, y) by a Graphics anchor; null draws nothing. */
	public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
		if (text == null) {
			return;
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(text) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(text);
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight();
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() >> 1;
		}
		for (int i = 0; i < text.length(); i++) {
			SpriteSet glyph = glyph(text.charAt(i));
			glyph.paint(graphics, x, y, 0);
			x += glyph.getWidth();
		}
	}
}
