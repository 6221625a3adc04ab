/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server (JDK HttpServer + Gson) on
 * 127.0.0.1 and a free port, its data read from stubs/server/data.json. It serves the settings and all the
 * data, and stores in memory what the app posts (likes, comments, push registrations); the OAuth2
 * password grant checks the users of the data file. Tests and the start example run it in-process.
 */
package be.cyvarix.app2bizz.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class App2bizServerStandIn {

	public static final String DATA_FILE = "stubs/server/data.json";
	private static final Pattern POST_CHILD = Pattern.compile("/posts/([^/]+)/(likes|comments)");

	private final JsonObject data;
	private HttpServer server;

	public App2bizServerStandIn() throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/**
	 * The data as it is now, with what has been posted
	 */
	public synchronized JsonObject data() {
		return data;
	}

	/**
	 * Starts the server and gives its base URL
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = readForm(exchange.getRequestBody());
		int status = 200;
		JsonElement body;
		synchronized (this) {
			Matcher child = POST_CHILD.matcher(path);
			if (path.equals("/settings")) {
				JsonObject settings = new JsonObject();
				settings.add("app", data.get("app"));
				settings.add("style", data.get("style"));
				body = settings;
			} else if (path.equals("/all")) {
				JsonObject all = data.deepCopy();
				for (String secret : new String[] { "app", "style", "users", "push_registrations" }) {
					all.remove(secret);
				}
				body = all;
			} else if (child.matches() && findById(data.getAsJsonArray("posts"), child.group(1)) == null) {
				status = 404;
				body = error("unknown post");
			} else if (child.matches() && child.group(2).equals("comments") && form.getOrDefault("content", "").trim().isEmpty()) {
				status = 422;
				body = error("empty comment");
			} else if (child.matches()) {
				JsonObject record = new JsonObject();
				record.addProperty("post_id", child.group(1));
				record.addProperty("device_id", form.get("device_id"));
				if (child.group(2).equals("comments")) {
					record.addProperty("content", form.get("content"));
				}
				body = add(data.getAsJsonArray(child.group(2)), record);
			} else if (path.equals("/push/register")) {
				data.getAsJsonObject("push_registrations").addProperty(form.get("device_id"), form.get("registration_id"));
				body = new JsonObject();
			} else if (path.equals("/push/unregister")) {
				data.getAsJsonObject("push_registrations").remove(form.get("device_id"));
				body = new JsonObject();
			} else if (path.equals("/oauth/token") && "password".equals(form.get("grant_type")) && knowsUser(form.get("username"), form.get("password"))) {
				JsonObject token = new JsonObject();
				token.addProperty("access_token", UUID.randomUUID().toString());
				token.addProperty("token_type", "bearer");
				token.addProperty("expires_in", 7200);
				body = token;
			} else if (path.equals("/oauth/token")) {
				status = 401;
				body = error("invalid_grant");
			} else {
				status = 404;
				body = error("not found");
			}
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private boolean knowsUser(String username, String password) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			JsonObject u = user.getAsJsonObject();
			if (u.get("username").getAsString().equals(username) && u.get("password").getAsString().equals(password)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject findById(JsonArray records, String id) {
		for (JsonElement record : records) {
			if (record.getAsJsonObject().get("id").getAsString().equals(id)) {
				return record.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Gives the record the next id and the creation date, then stores it
	 */
	private static JsonObject add(JsonArray records, JsonObject record) {
		int next = 1;
		for (JsonElement r : records) {
			next = Math.max(next, r.getAsJsonObject().get("id").getAsInt() + 1);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		record.addProperty("id", String.valueOf(next));
		record.addProperty("created_at", format.format(new Date()));
		records.add(record);
		return record;
	}

	private static JsonObject error(String message) {
		JsonObject error = new JsonObject();
		error.addProperty("error", message);
		return error;
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
