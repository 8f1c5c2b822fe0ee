package com.teltario.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in the order they were given; toString is their form encoding.
 */
public class RequestParams {
	private final Map<String, List<String>> params = new LinkedHashMap<>();

	/** Sets the key's only value. */
	public void put(String key, String value) {
		List<String> values = new ArrayList<>();
		values.add(value);
		params.put(key, values);
	}

	/** Adds another value for the key. */
	public void add(String key, String value) {
		if (!params.containsKey(key)) {
			params.put(key, new ArrayList<String>());
		}
		params.get(key).add(value);
	}

	/**
	 * "k=v&k2=v2", URL-encoded as UTF-8; a null value is sent empty.
	 */
	@Override
	public String toString() {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, List<String>> entry : params.entrySet()) {
				for (String value : entry.getValue()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
					form.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}
}
