package unnamed;

import main.GameMIDlet;

final class BackgroundTask implements Runnable {
	private GameContext owner;

	BackgroundTask(GameContext o) {
		this.owner = o;
	}

	/**
	 * Any exception from openUrl is printed and then swallowed.
	 */
	public final void run() {
		try {
			((BaseCanvas) this.owner.canvas).openUrl(GameMIDlet.upsellUrl);
			return;
		} catch (Exception e) {
			Exception ex;
			(ex = e).printStackTrace();
			return;
		}
	}
}
