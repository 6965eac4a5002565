package unnamed;

/**
 * Queue of pointer events: type 1 press, 2 release, 3 drag. Events arrive only once enabled, drags only
 * when drags are enabled too. nextEvent makes the oldest event the current one.
 */
public final class PointerInput {
	private static boolean enabled;
	private static boolean dragEnabled;
	private static final int[] queue = new int[48];
	private static int count;
	private static byte eventType;
	private static int eventX;
	private static int eventY;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void setDragEnabled(boolean on) {
		dragEnabled = on;
	}

	static synchronized void add(int type, int x, int y) {
		if (!enabled || (type == 3 && !dragEnabled) || count == queue.length) {
			return;
		}
		queue[count++] = type;
		queue[count++] = x;
		queue[count++] = y;
	}

	static synchronized void clear() {
		count = 0;
	}

	public static synchronized boolean hasEvent() {
		return count > 0;
	}

	public static synchronized void nextEvent() {
		eventType = (byte) queue[0];
		eventX = queue[1];
		eventY = queue[2];
		count -= 3;
		System.arraycopy(queue, 3, queue, 0, count);
	}

	public static byte getEventType() {
		return eventType;
	}

	public static int getX() {
		return eventX;
	}

	public static int getY() {
		return eventY;
	}
}
