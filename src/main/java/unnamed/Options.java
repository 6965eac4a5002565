/*
 * Settings with defaults; each Screen instance builds its own copy.
 */
package unnamed;

public final class Options {
    public long timeout = 10;
    public boolean paused = false;
    public boolean sound = true;
    public boolean vibration = true;
    public boolean cheats = false;
    public boolean hints = true;
}
