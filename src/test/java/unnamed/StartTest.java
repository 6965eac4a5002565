/*
 * Follows the launch with a local HTTP server at the JAD's wrapper URL, which records each request
 * path and answers 200 with no body. The test checks the first request's query and one
 * loading-screen pixel against a resource image. It then checks that the client logo and the
 * publisher splash each stay up at least 3400 ms before the next screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The start: the launch request, GameScreen's loading bar, the client-logo splash and the publisher splash. */
public class StartTest {

	static int color(int id) throws Exception {
		// Reference color is the top-left pixel of the resource image with this id; the screen is
		// compared with it at a single point.
		return ImageIO.read(StartTest.class.getResource("/res/" + id + ".png")).getRGB(0, 0);
	}

	@Test
	public void launchGoesThroughTheWrapperTheLoadingAndBothSplashes() throws Exception {
		List<String> requests = new Vector<String>();
		// Port 0 lets the system choose a free port, which is read back into the Wrapper-URL
		// property.
		HttpServer wrapper = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		wrapper.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		wrapper.start();
		Phone.start("Client-Logo-Enabled: true",
				"Wrapper-URL: http://localhost:" + wrapper.getAddress().getPort() + "/wrapper/glog");
		Phone.waitFor("loading", () -> GameEngine.startupStep > 2 && GameEngine.startupStep < 14);
		assertEquals("/wrapper/glog?app=YOUR_APP_ID&mode=0", requests.get(0));
		assertEquals(color(19456), Phone.screen().getRGB(300, 60));

		int logo = color(22528);
		int publisher = color(30720);
		Phone.waitFor("client logo", () -> Phone.screen().getRGB(180, 320) == logo);
		long shown = System.currentTimeMillis();
		Phone.waitFor("publisher splash", () -> Phone.screen().getRGB(180, 320) == publisher);
		// Timed from the first frame showing the logo, so this bounds how long the logo stays up.
		assertTrue(System.currentTimeMillis() - shown >= 3400);
		shown = System.currentTimeMillis();
		Phone.waitFor("language menu", () -> Phone.titleState() == 0);
		assertTrue(System.currentTimeMillis() - shown >= 3400);
		wrapper.stop(0);
	}
}
