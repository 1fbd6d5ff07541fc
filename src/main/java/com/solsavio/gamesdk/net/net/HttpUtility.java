/*
 * Sends one blocking request with a URL-encoded form body and reads the whole reply into memory,
 * decoding it in the given charset. Any IOException is printed and turned into null.
 */
package com.solsavio.gamesdk.net.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtility {
	public enum HttpMethod {
		POST
	}

	/** Sends the form body; returns the reply body, or null when the request fails. */
	public static String request(String url, String charset, String params, HttpMethod method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// These are ten-second limits for connecting and for each read; a stalled server ends
			// as an IOException, so null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod(method.name());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(params.getBytes(charset));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// getInputStream throws for HTTP error statuses, so an error page also returns null.
			try (InputStream in = connection.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
			}
			return body.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
