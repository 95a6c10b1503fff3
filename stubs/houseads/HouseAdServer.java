/*
 * Stand-in for the house-ad server that LauncherActivity reads pageUrl (the config page) and
 * imageUrl (the banner) from: serves the files of one folder over HTTP on 127.0.0.1.
 * Start it with: java -cp target/classes houseads.HouseAdServer FOLDER PORT
 */
package houseads;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HouseAdServer {

	private final HttpServer server;

	public HouseAdServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			// Only plain file names are served, straight from the folder
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		HouseAdServer server = new HouseAdServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " at " + server.url(""));
	}

}
