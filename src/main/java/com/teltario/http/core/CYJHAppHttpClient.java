/*
 * Each public method turns its parameters into a query string or a form body and hands it to send,
 * which starts a new thread per request and runs request there. A null form means GET; any other
 * form, even an empty one, means POST. The handler receives its message on its own thread. With no
 * handler, as from postAbsoluterUrltest, the outcome is only logged.
 */
package com.teltario.http.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.teltario.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's HTTP requests on a worker thread. The answer goes to the handler as what = 1
 * with the body in obj, or what = -1 when the request fails or the status is not 200.
 */
public class CYJHAppHttpClient {
	private static final String TAG = "CYJHAppHttpClient";
	private static final int TIMEOUT = 15000;

	public static void getAbsoluterUrl(Context context, String url, RequestParams params, Handler handler) {
		String query = params == null ? "" : params.toString();
		send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
	}

	public static void postAbsoluterUrl(Context context, String url, RequestParams params, Handler handler) {
		// A null params still posts, with an empty body.
		send(url, params == null ? "" : params.toString(), handler);
	}

	/**
	 * Posts the values as a plain form; the answer is only logged.
	 */
	public static void postAbsoluterUrltest(Context context, String url, HashMap<String, String> values) {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			try {
				// String.valueOf sends a null value as the text "null" rather than failing in
				// encode.
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		send(url, form.toString(), null);
	}

	private static void send(final String url, final String form, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = request(url, form);
				} catch (IOException | IllegalArgumentException e) {
					Log.e(TAG, url + " failed: " + e);
				}
				// Failures and non-200 answers both leave body null, so both arrive as what -1
				// with no way to tell them apart.
				if (handler != null) {
					handler.sendMessage(body == null ? handler.obtainMessage(-1) : handler.obtainMessage(1, body));
				}
			}
		}).start();
	}

	/** A POST when form is not null. Null when the status is not 200. */
	private static String request(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Closing the stream here finishes the body before getResponseCode reads the
				// answer.
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + " answered " + conn.getResponseCode());
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return new String(body.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			// Runs on every path, including the null return and thrown errors.
			conn.disconnect();
		}
	}
}
