package com.teltario.toolspublic;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signing helpers.
 */
public class CYJHThinkCrypt {
	/**
	 * The map as key=value pairs joined by "&", keys in ascending order.
	 */
	public static String dataStringSort(Map<String, Object> map) {
		StringBuilder sorted = new StringBuilder();
		for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
			if (sorted.length() > 0) {
				sorted.append('&');
			}
			sorted.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sorted.toString();
	}
}
