/*
 * Hitbox whose setArea writes left, top, width and height, the fields another Hitbox's
 * collidesWith reads, instead of the inherited area fields.
 */
package unnamed;

final class MovableHitbox extends Hitbox {
    short savedX;
    short savedY;
    short savedWidth;
    short savedHeight;

    public MovableHitbox() {
    }

    public final void setArea(short x, short y, short width, short height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }
}
