// Stand-in for the more-apps server (which can't be had here): serves the more-apps list file over
// HTTP on this machine, at the address that the string "url" names (http://localhost:8765/moreapps.txt).
// Start: mvn -q compile && java -cp target/classes moreapps.MoreAppsServer [port] [file]
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MoreAppsServer {

	/** Serves the file at /moreapps.txt on the loopback address; stop() the server returned. */
	public static HttpServer start(int port, final File list) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/moreapps.txt", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = Files.readAllBytes(list.toPath());
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File list = new File(args.length > 1 ? args[1] : "stubs/moreapps/moreapps.txt");
		start(port, list);
		System.out.println("Serving " + list + " at http://localhost:" + port + "/moreapps.txt");
	}
}
