/*
 * Runnable that opens GameMIDlet.upsellUrl through the owning MainMenu's canvas, printing and
 * swallowing any exception.
 */
package unnamed;

import main.GameMIDlet;

final class BackgroundTask implements Runnable {
	private MainMenu owner;

	BackgroundTask(MainMenu o) {
		this.owner = o;
	}

	public final void run() {
		try {
			this.owner.canvas.openUrl(GameMIDlet.upsellUrl);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
