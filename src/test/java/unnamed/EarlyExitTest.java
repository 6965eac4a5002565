package unnamed;

import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.lifecycle.WrapperConnector;

/** The start cut short: the phone ends the MIDlet while its launch request still waits for the wrapper. */
public class EarlyExitTest {

	@Test
	public void endingTheMidletBeforeTheWrapperAnswersGoesCleanly() throws Exception {
		ServerSocket wrapper = new ServerSocket(0);
		wrapper.setSoTimeout(20000);
		Phone.start("Wrapper-URL: http://localhost:" + wrapper.getLocalPort() + "/wrapper/glog");
		Socket request = wrapper.accept();
		assertFalse(WrapperConnector.ready);
		MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).destroyApp(true);
		request.close();
		wrapper.close();
	}
}
