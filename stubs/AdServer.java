/*
 * Stand-in for the ad server (PHP over plain http) that com.renronex talks to; it is
 * not that server. It answers get_all_products.php and get_all_baner.php from the data
 * file stubs/ads.tsv (success 0 when it lists no ad), serves the placeholder images
 * under stubs/image/, and counts the taps that update_thongke.php receives, per link
 * and type, printing each.
 * Run from the project's root: java stubs/AdServer.java <port>
 * The app's base URL is then http://127.0.0.1:<port>/
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {
	/** Taps counted under "<link> <type>". */
	public final Map<String, Integer> taps = new ConcurrentHashMap<>();
	public final HttpServer server;
	private final Path data;

	public AdServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println(exchange.getRequestMethod() + " " + path);
		Path image = Paths.get("stubs", path.substring(Math.max(path.indexOf("/image/"), 0)));
		byte[] body;
		if (path.endsWith("/get_all_products.php"))
			body = list("table_ads", "image", 2);
		else if (path.endsWith("/get_all_baner.php"))
			body = list("table_baner", "baner", 3);
		else if (path.endsWith("/update_thongke.php"))
			body = tap(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		else if (path.contains("/image/") && Files.isRegularFile(image))
			body = Files.readAllBytes(image);
		else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private byte[] list(String table, String imageKey, int imageColumn) throws IOException {
		StringBuilder ads = new StringBuilder();
		for (String line : Files.readAllLines(data)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] ad = line.replace("\\", "\\\\").replace("\"", "\\\"").split("\t");
			ads.append(ads.length() == 0 ? "" : ",").append(String.format(
					"{\"pid\":\"%s\",\"name\":\"%s\",\"%s\":\"%s\",\"description\":\"%s\",\"link\":\"%s\"}",
					ad[0], ad[1], imageKey, ad[imageColumn], ad[4], ad[5]));
		}
		String answer = ads.length() == 0 ? "{\"success\":0,\"message\":\"No ads found\"}"
				: "{\"success\":1,\"" + table + "\":[" + ads + "]}";
		return answer.getBytes(UTF_8);
	}

	private byte[] tap(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			String[] field = pair.split("=", 2);
			fields.put(URLDecoder.decode(field[0], UTF_8),
					field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
		}
		String key = fields.get("link") + " " + fields.get("type");
		System.out.println("tap " + key + ": " + taps.merge(key, 1, Integer::sum));
		return "{\"success\":1}".getBytes(UTF_8);
	}

	public static void main(String[] args) throws IOException {
		new AdServer(Integer.parseInt(args[0]), Paths.get("stubs", "ads.tsv"));
	}
}
