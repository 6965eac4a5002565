/*
 * Box for collision checks: setArea stores this box's area, and collidesWith tests another box's
 * left, top, width and height against that area.
 */
package unnamed;

class Hitbox {
	short x;
	short y;
	short left;
	short top;
	short height;
	short width;
	private short areaX;
	private short areaY;
	private short areaWidth;
	private short areaHeight;

	public Hitbox() {
	}

	/**
	 * A collision needs one of other's vertical edges, inset 1 pixel, within areaX-1 to
	 * areaX+areaWidth-1 inclusive, and one of its horizontal edges strictly between areaY+1 and
	 * areaY+areaHeight-1. Example: area (10,10,20,20) and other at left 25, top 5, size 10 collide
	 * through left edge 26 and bottom edge 14.
	 */
	public final boolean collidesWith(Hitbox other) {
		if (((other.left + 1 >= this.areaX - 1 && other.left + 1 <= this.areaX
				+ areaWidth - 1) || (other.left + other.width - 1 >= this.areaX
				- 1 && other.left + other.width - 1 <= this.areaX + areaWidth
				- 1))
				&& ((other.top + 1 > areaY + 1 && other.top + 1 < areaY
						+ areaHeight - 1) || (other.top + other.height - 1 > areaY + 1 && other.top
						+ other.height - 1 < areaY + areaHeight - 1))) {
			return true;
		}
		return false;
	}

	public void setArea(short x, short y, short width, short height) {
		this.areaX = x;
		this.areaY = y;
		this.areaWidth = width;
		this.areaHeight = height;
	}
}
