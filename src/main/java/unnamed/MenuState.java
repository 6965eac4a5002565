/*
 * Holds menu state fields. The layout argument is not stored; reset sets the ids, direction and
 * lastSound to -1 and state, phase and mode to 0, and can be called again to reuse the object.
 */
package unnamed;

public final class MenuState {
    public byte state;
    public byte phase;
    public byte direction;
    public int currentId;
    public int previousId;
    public int targetId;
    public int lastSound;
    public int mode;

    public MenuState(Menu layout) {
        this.reset();
    }

    public final void reset() {
        this.state = 0;
        this.phase = 0;
        this.direction = -1;
        this.currentId = -1;
        this.previousId = -1;
        this.targetId = -1;
        this.lastSound = -1;
        this.mode = 0;
    }
}
