package unnamed;

/**
 * The frame loop: runs a frame of its canvas, then waits frameDelay milliseconds, while running is set.
 */
final class GameLoop implements Runnable {
	static boolean running;
	static long frameDelay = 70L;
	private BaseCanvas canvas;

	GameLoop(BaseCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		while (running) {
			this.canvas.frame();
			BaseCanvas.sleep((int) frameDelay);
		}
	}
}
