package unnamed;

/**
 * The frame timer: update measures the time since the previous update (or reset).
 */
public final class FrameTimer {
	private long last = System.currentTimeMillis();
	private int elapsed;

	public final void update() {
		long now = System.currentTimeMillis();
		this.elapsed = (int) (now - this.last);
		this.last = now;
	}

	public final void reset() {
		this.last = System.currentTimeMillis();
		this.elapsed = 0;
	}

	/** Milliseconds between the last two updates. */
	public final int getElapsed() {
		return this.elapsed;
	}
}
