package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import main.GameMIDlet;

/**
 * The game's full-screen canvas. Its frame loop (GameLoop) hands the queued keys to the current scene,
 * calls update, repaints (paint calls render) and lets the registered SoundManager start what is queued.
 * Phone keys become the game's codes: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8, digits 16 to 25, '#' 3,
 * clear 4 (-8, or 127 on a keyboard), left soft key 27 and right soft key 29 (the two swap with reversed soft keys). It also holds the
 * sound settings and the record store helpers, which read and write one record of big-endian values.
 */
public abstract class BaseCanvas extends Canvas {
	/** The record openStore read, null without one, and the position reached in it. */
	public static byte[] readData;
	public static int readPosition;
	/** The record being written, and the position reached in it. */
	public static byte[] writeData;
	public static int writePosition;
	public Runnable soundManager;
	public boolean soundEnabled;
	public boolean settingsLocked;
	public boolean lockedSound;
	/** Id of the text bundle in use. */
	protected int language;
	private MIDlet midlet;
	private boolean hidden;
	private final Object lock = new Object();
	private final boolean[] held = new boolean[30];
	/** A press is queued as its code, a release as the negated code. */
	private final int[] keyQueue = new int[32];
	private int queued;
	private long lastFrame;
	private int frameTime;

	public BaseCanvas(MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		this.lastFrame = System.currentTimeMillis();
		GameLoop.running = true;
		new Thread(new GameLoop(this)).start();
	}

	public abstract void update();

	public abstract void render(Graphics graphics);

	/**
	 * Events: 1 the canvas is hidden, 2 it shows again. No frames run while it is hidden.
	 */
	public void onKey(int event) {
		if (event == 1) {
			this.hidden = true;
		} else if (event == 2) {
			this.hidden = false;
		}
	}

	public void hideNotify() {
		onKey(1);
	}

	public void showNotify() {
		onKey(2);
	}

	/**
	 * State 3 ends the MIDlet: the scene is paused, the frame loop stops and the phone is told.
	 */
	public final void changeState(int state) {
		if (state == 3) {
			onKey(1);
			GameLoop.running = false;
			this.midlet.notifyDestroyed();
		}
	}

	/** One frame, run by GameLoop. */
	final void frame() {
		if (this.hidden) {
			return;
		}
		long now = System.currentTimeMillis();
		this.frameTime = (int) (now - this.lastFrame);
		this.lastFrame = now;
		synchronized (this.lock) {
			processInput();
			update();
		}
		repaint();
		serviceRepaints();
		if (this.soundManager != null) {
			this.soundManager.run();
		}
	}

	protected final void paint(Graphics graphics) {
		synchronized (this.lock) {
			render(graphics);
		}
	}

	/** Milliseconds between the last two frames. */
	public final int currentTime() {
		return this.frameTime;
	}

	protected final void keyPressed(int keyCode) {
		queueKey(gameKey(keyCode), true);
	}

	protected final void keyReleased(int keyCode) {
		queueKey(gameKey(keyCode), false);
	}

	protected final void pointerPressed(int x, int y) {
		PointerInput.add(1, x, y);
	}

	protected final void pointerReleased(int x, int y) {
		PointerInput.add(2, x, y);
	}

	protected final void pointerDragged(int x, int y) {
		PointerInput.add(3, x, y);
	}

	private int gameKey(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return keyCode - KEY_NUM0 + 16;
		}
		if (keyCode == KEY_POUND) {
			return 3;
		}
		if (keyCode == -8 || keyCode == 127) {
			return 4;
		}
		if (keyCode == -6 || keyCode == -7) {
			return (keyCode == -6) != GameMIDlet.softkeyReversed ? 27 : 29;
		}
		int action;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
		switch (action) {
			case UP:
				return 1;
			case LEFT:
				return 2;
			case RIGHT:
				return 5;
			case DOWN:
				return 6;
			case FIRE:
				return 8;
			default:
				return 0;
		}
	}

	private void queueKey(int code, boolean pressed) {
		if (code == 0) {
			return;
		}
		synchronized (this.keyQueue) {
			this.held[code] = pressed;
			if (this.queued < this.keyQueue.length) {
				this.keyQueue[this.queued++] = pressed ? code : -code;
			}
		}
	}

	public final boolean isKeyHeld(int code) {
		return this.held[code];
	}

	/**
	 * Hands the queued keys to the current scene. While GameScreen shows its pause text, a press only
	 * ends the pause.
	 */
	public final void processInput() {
		int[] keys;
		synchronized (this.keyQueue) {
			keys = new int[this.queued];
			System.arraycopy(this.keyQueue, 0, keys, 0, this.queued);
			this.queued = 0;
		}
		for (int i = 0; i < keys.length; i++) {
			if (GameScreen.paused) {
				if (keys[i] > 0) {
					GameScreen.paused = false;
					onKey(2);
				}
			} else if (Screen.current != null) {
				if (keys[i] > 0) {
					Screen.current.pressKey(keys[i]);
				} else {
					Screen.current.releaseKey(-keys[i]);
				}
			}
		}
	}

	/** Drops the queued keys and taps. */
	public final void skipInput() {
		synchronized (this.keyQueue) {
			this.queued = 0;
		}
		PointerInput.clear();
	}

	/** Drops the queued input and forgets the held keys. */
	public final void resetInput() {
		skipInput();
		synchronized (this.keyQueue) {
			for (int i = 0; i < this.held.length; i++) {
				this.held[i] = false;
			}
		}
	}

	public final int getScreenWidth() {
		return getWidth();
	}

	public final int getScreenHeight() {
		return getHeight();
	}

	public final void setLanguage(int code) {
		this.language = code;
	}

	public final void openUrl(String url) throws ConnectionNotFoundException {
		this.midlet.platformRequest(url);
	}

	/** Draws the width x height region at (srcX, srcY) of image at (x, y) with a Sprite transform. */
	public final void drawRegion(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width,
			int height, int transform) {
		graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawCursor(Graphics graphics, int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/** Outside a lock the locked value follows the setting, so a lock keeps the current choice. */
	public final void syncSettings() {
		if (!this.settingsLocked) {
			this.lockedSound = this.soundEnabled;
		}
	}

	/**
	 * Reads record 1 of record store n and starts reading it at readPosition; null when there is none.
	 */
	public static byte[] openStore(int n) {
		try {
			RecordStore store = RecordStore.openRecordStore(String.valueOf(n), false);
			try {
				return store.getRecord(1);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static long read(int bytes) {
		long value = 0L;
		for (int i = 0; i < bytes; i++) {
			value = (value << 8) | (readData[readPosition++] & 255);
		}
		return value;
	}

	public static int readInt() {
		return (int) read(4);
	}

	public static long readLong() {
		return read(8);
	}

	/** A string is its UTF-8 length in two bytes, then its UTF-8 bytes. */
	public static String readString() {
		int length = (int) read(2);
		readPosition += length;
		try {
			return new String(readData, readPosition - length, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(readData, readPosition - length, length);
		}
	}

	private static void write(long value, int bytes) {
		for (int i = bytes - 1; i >= 0; i--) {
			writeData[writePosition++] = (byte) (value >> (i << 3));
		}
	}

	public static void writeInt(int value) {
		write(value, 4);
	}

	public static void writeLong(long value) {
		write(value, 8);
	}

	public static void writeString(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		write(bytes.length, 2);
		System.arraycopy(bytes, 0, writeData, writePosition, bytes.length);
		writePosition += bytes.length;
	}

	/**
	 * Stores the first writePosition bytes of data as record 1 of record store n.
	 */
	public static void commit(int n, byte[] data) {
		try {
			RecordStore store = RecordStore.openRecordStore(String.valueOf(n), true);
			try {
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, writePosition);
				} else {
					store.setRecord(1, data, 0, writePosition);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
