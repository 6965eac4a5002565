package app.lifecycle;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * Sends the launch to the wrapper server in the background, then, on its answer or a failure alike,
 * has the listener set its fields and start the game. The JAD property Wrapper-URL, when the listener
 * is the MIDlet and has it, replaces the given URL.
 */
public final class WrapperConnector implements Runnable {
	public static boolean ready;
	private GameListener listener;
	private String url;

	public WrapperConnector(GameListener listener, String mode, String url, String appId) {
		this.listener = listener;
		if (listener instanceof MIDlet && ((MIDlet) listener).getAppProperty("Wrapper-URL") != null) {
			url = ((MIDlet) listener).getAppProperty("Wrapper-URL").trim();
		}
		this.url = url + "?app=" + appId + "&mode=" + mode;
		new Thread(this).start();
	}

	public final void run() {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(this.url);
			connection.getResponseCode();
		} catch (Throwable t) {
			// without an answer the game starts all the same
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Throwable t) {
			}
		}
		this.listener.initFields();
		ready = true;
		this.listener.startGame();
	}
}
