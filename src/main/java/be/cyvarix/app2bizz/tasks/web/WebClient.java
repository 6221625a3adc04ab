/*
 * Sends GET and form-encoded POST requests to paths under AppConstants.SERVER_URL and returns the
 * whole response body as a UTF-8 string. Both kinds of request go through open for the timeouts
 * and through read for the body. The shared GSON instance parses those answers elsewhere.
 */
package be.cyvarix.app2bizz.tasks.web;

import be.cyvarix.app2bizz.AppConstants;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Appels HTTP au serveur de l'application (AppConstants.SERVER_URL) ; les réponses sont en JSON.
 */
public class WebClient {

	public static final Gson GSON = new Gson();

	public static String get(String path) throws IOException {
		return read(open(path));
	}

	/**
	 * Envoie un formulaire : params donne les clés et valeurs à la suite.
	 */
	public static String post(String path, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs are read two at a time. An odd trailing key is dropped and a null value is sent
		// empty, so ("a", "b c", "d", null) gives a=b+c&d=.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = open(path);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	private static HttpURLConnection open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.SERVER_URL + path).openConnection();
		// Ten seconds for connecting and ten for each read; running out surfaces as an
		// IOException.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try {
			// An error status throws an IOException here instead of returning the error body; the
			// finally block still disconnects.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
