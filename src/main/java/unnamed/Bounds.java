/*
 * Extends Hitbox with a setter for its position and size, plus four more short fields.
 */
package unnamed;

final class Bounds extends Hitbox {
    public final void setArea(short x, short y, short w, short h) {
        this.left = x;
        this.top = y;
        this.height = h;
        this.width = w;
    }

    short right;
    short bottom;
    short left2;
    short top2;
}
