package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped into lines of a given width: words move to the next line, '\n' breaks one.
 */
public final class TextRenderer {
	private BitmapFont font;
	private Vector lines = new Vector();
	private int width;

	public TextRenderer(GameScreen owner) {
	}

	public final void wrap(BitmapFont font, String text, int width) {
		this.font = font;
		this.width = width;
		clear();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			int word = start;
			while (word < end) {
				int space = text.indexOf(' ', word);
				if (space < 0 || space > end) {
					space = end;
				}
				String next = line.length() == 0 ? text.substring(word, space)
						: line + " " + text.substring(word, space);
				if (line.length() > 0 && font.stringWidth(next) > width) {
					this.lines.addElement(line);
					next = text.substring(word, space);
				}
				line = next;
				word = space + 1;
			}
			this.lines.addElement(line);
			start = end + 1;
		}
	}

	public final int lineCount() {
		return this.lines.size();
	}

	/** The wrapping width. */
	public final int textWidth() {
		return this.width;
	}

	public final int textHeight() {
		return this.font.getHeight();
	}

	public final void clear() {
		this.lines.removeAllElements();
	}

	/**
	 * Draws the lines one under the other from y, inside the wrapping width that starts at x: centred
	 * with HCENTER in the anchor, right-aligned with RIGHT, else from x.
	 */
	public final void draw(Graphics graphics, int x, int y, int anchor) {
		int height = this.font.getHeight();
		for (int i = 0; i < this.lines.size(); i++) {
			String line = (String) this.lines.elementAt(i);
			int lineX = x;
			if ((anchor & Graphics.HCENTER) != 0) {
				lineX += this.width - this.font.stringWidth(line) >> 1;
			} else if ((anchor & Graphics.RIGHT) != 0) {
				lineX += this.width - this.font.stringWidth(line);
			}
			this.font.drawString(graphics, line, lineX, y + i * height, Graphics.TOP | Graphics.LEFT);
		}
	}
}
