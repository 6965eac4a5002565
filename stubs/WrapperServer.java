/*
 * Stand-in for the wrapper server and the more-games page: a plain HTTP server on this machine that
 * prints each request it receives and answers 200 OK. Start it with: java stubs/WrapperServer.java [port]
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class WrapperServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] body = "OK".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("wrapper stand-in listening on http://localhost:" + port + "/");
	}
}
