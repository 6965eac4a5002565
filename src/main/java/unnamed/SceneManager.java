package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The scene manager (Screen.current): holds the scenes by id, shows one at a time and hands it the keys
 * and the frames. While paused the scene gets neither. A scene asked for later is entered before the
 * next key or frame, so the scene that asked finishes what it was doing first.
 */
final class SceneManager {
	private Screen[] scenes;
	private Screen scene;
	private int sceneId = -1;
	private int nextScene = -1;
	private boolean paused;

	SceneManager() {
		Screen.current = this;
	}

	/** Makes room for count scenes and hands shared to them as Screen.shared. */
	final void addLayer(int count, Object shared) {
		this.scenes = new Screen[count];
		Screen.shared = shared;
	}

	/** options, when given, replace the scene's own. */
	final void addScene(int id, Screen screen, Options options) {
		if (options != null) {
			screen.options = options;
		}
		this.scenes[id] = screen;
	}

	/** Hides the current scene and enters scene id afresh, now or before the next key or frame. */
	final void showScene(int id, boolean later) {
		if (later) {
			this.nextScene = id;
			return;
		}
		if (this.scene != null) {
			this.scene.onVisibility(false);
		}
		this.scene = this.scenes[id];
		this.sceneId = id;
		this.scene.onFocus(false);
	}

	private Screen scene() {
		if (this.nextScene != -1) {
			int id = this.nextScene;
			this.nextScene = -1;
			showScene(id, false);
		}
		return this.scene;
	}

	final void draw(Graphics graphics) {
		if (scene() != null && !this.paused) {
			this.scene.paint(graphics);
		}
	}

	final void pressKey(int code) {
		if (scene() != null && !this.paused) {
			this.scene.onKey(code);
		}
	}

	final void releaseKey(int code) {
		if (scene() != null && !this.paused) {
			this.scene.onKeyReleased(code);
		}
	}

	final void pause() {
		this.paused = true;
	}

	/** The current scene comes back through onFocus(true). */
	final void resume() {
		this.paused = false;
		if (this.scene != null) {
			this.scene.onFocus(true);
		}
	}

	final int currentScene() {
		return this.sceneId;
	}
}
