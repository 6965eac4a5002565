package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture or a frame of one.
 */
public final class SpriteSet {
	public int width;
	public int height;
	private Image image;
	private int x;
	private int y;

	SpriteSet(Image image, int x, int y, int width, int height) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	/** Draws the frame with its top left at (x, y) and a Sprite transform. */
	public final void paint(Graphics graphics, int x, int y, int transform) {
		graphics.drawRegion(this.image, this.x, this.y, this.width, this.height, transform, x, y,
				Graphics.TOP | Graphics.LEFT);
	}

	/** A copy of the frame whose opacity is scaled by alpha / 255. */
	public final SpriteSet withAlpha(int alpha) {
		int[] argb = new int[this.width * this.height];
		this.image.getRGB(argb, 0, this.width, this.x, this.y, this.width, this.height);
		for (int i = 0; i < argb.length; i++) {
			argb[i] = (argb[i] & 0xffffff) | (((argb[i] >>> 24) * alpha / 255) << 24);
		}
		return new SpriteSet(Image.createRGBImage(argb, this.width, this.height, true), 0, 0, this.width,
				this.height);
	}
}
