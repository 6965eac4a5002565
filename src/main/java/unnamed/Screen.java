/*
 * Base for screens: subclasses override the empty key, visibility, focus and paint hooks, and each
 * instance gets fresh Options. Scene changes go through the static current SceneManager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Screen {

    static SceneManager current;
    protected Options options;
    public static Object shared;
    boolean needsRepaint = true;
    int eventCount = 0;

    public Screen() {
        options = new Options();
    }

    protected void onKey(int code) {
    }

    protected void onKeyReleased(int code) {
    }

    protected void onVisibility(boolean visible) {
    }

    protected void onFocus(boolean gained) {
    }

    protected void paint(Graphics graphics) {
    }

    /**
     * The id is stored in GameEngine.currentScene even when no player is current.
     */
    public static void switchTo(int id, boolean key) {
        if (current != null) {
            current.showScene(id, true);
        }
        // The cast to byte makes ids above 127 wrap to negative values.
        GameEngine.currentScene = (byte) id;
    }
}
