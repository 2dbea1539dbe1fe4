/*
 * Stand-in for the servers the app talks to, which can't be had here: operator-codes.example and
 * api.example over HTTP on 127.0.0.1 port 80, tips-server.example over HTTPS on port 443. Every
 * answer is computed from stubs/data.json by filtering on the ids in the path; logos and photos of
 * known rows are answered with stubs/placeholder.png. The host names reach it through
 * -Djdk.net.hosts.file=stubs/hosts, and HTTPS takes its key from the JVM's javax.net.ssl.keyStore.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.net.ssl.SSLContext;

public class StubServer {

	/**
	 * This path is relative, so tests must run from the directory that holds stubs.
	 */
	private static final Path DIR = Paths.get("stubs");
	private static HttpServer http;
	private static HttpsServer https;

	public static synchronized void start() throws Exception {
		start(StubServer::handle);
	}

	/** Answers every path with the given handler instead, as a server that is up but failing would. */
	public static synchronized void start(HttpHandler handler) throws Exception {
		// A second start while running is ignored and keeps the first handler.
		if (http != null)
			return;
		// Binding ports 80 and 443 may need extra privileges on Unix-like systems. Backlog 0 means
		// the system default.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		// The default SSL context takes its key from the javax.net.ssl.keyStore properties.
		https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", handler);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (http == null)
			return;
		http.stop(0);
		https.stop(0);
		// Both fields are cleared so that a later start creates fresh servers.
		http = null;
		https = null;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stub server on 127.0.0.1 ports 80 and 443");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		// "/operator/api/codeList/2/12" -> ["", "operator", "api", "codeList", "2", "12"]
		String[] path = exchange.getRequestURI().getPath().split("/");
		// Only the first three segments choose the route. "/gtips/api/menu" gives
		// "gtips/api/menu". Paths with fewer than four parts give "" and a 404.
		String route = path.length < 4 ? "" : path[1] + "/" + path[2] + "/" + path[3];
		// data.json is read on every request, so edits take effect without a restart.
		JsonObject data = data();
		switch (route) {
		case "operator/api/operator":
			list(exchange, rows(data, "operators"), data.getAsJsonArray("Ad"));
			break;
		case "operator/api/stateList":
			list(exchange, rows(data, "states", "opt_id", arg(path, 4)), null);
			break;
		case "operator/api/codeList":
			list(exchange, rows(data, "codes", "opt_id", arg(path, 4), "state_id", arg(path, 5)), null);
			break;
		case "gtips/api/menu":
			list(exchange, rows(data, "menu"), data.getAsJsonArray("tipsAd"));
			break;
		case "gtips/api/detail":
			list(exchange, rows(data, "details", "opt_id", arg(path, 4)), null);
			break;
		case "operator/files/operator":
			image(exchange, path, data, "operators", "logo");
			break;
		case "gtips/files/operator":
			image(exchange, path, data, "menu", "logo");
			break;
		case "gtips/files/code":
			image(exchange, path, data, "details", "photo");
			break;
		default:
			send(exchange, 404, null, new byte[0]);
		}
	}

	private static String arg(String[] path, int index) {
		return index < path.length ? path[index] : "";
	}

	private static JsonObject data() throws IOException {
		try (Reader reader = Files.newBufferedReader(DIR.resolve("data.json"))) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/** The rows of data[key] whose fields equal the given values, given as name, value pairs. */
	private static JsonArray rows(JsonObject data, String key, String... fieldValues) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : data.getAsJsonArray(key)) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2)
				match &= fieldValues[i + 1].equals(row.getAsJsonObject().get(fieldValues[i]).getAsString());
			if (match)
				rows.add(row);
		}
		return rows;
	}

	private static void list(HttpExchange exchange, JsonArray rows, JsonArray ads) throws IOException {
		JsonObject body = new JsonObject();
		body.addProperty("status", "success");
		body.add("data", rows);
		// Only the two list routes that carry ads send an Ad array.
		if (ads != null)
			body.add("Ad", ads);
		send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	// /<app>/files/<kind>/logo/<id>/<file>: the placeholder for a row with that id and file
	private static void image(HttpExchange exchange, String[] path, JsonObject data, String key, String fileField) throws IOException {
		// "/operator/files/operator/logo/3/a.png" splits into 7 parts: id "3" and file "a.png".
		if (path.length == 7 && path[4].equals("logo") && rows(data, key, "id", path[5], fileField, path[6]).size() > 0)
			send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("placeholder.png")));
		else
			send(exchange, 404, null, new byte[0]);
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null)
			exchange.getResponseHeaders().set("Content-Type", type);
		// A length of -1 sends no body. A length of 0 would make the response chunked instead.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		// Closing the body stream ends the exchange.
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
