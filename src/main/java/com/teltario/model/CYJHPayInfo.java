package com.teltario.model;

/**
 * The channel's extra pay data, sent with the next order.
 */
public class CYJHPayInfo {
	private static String payExtString = "";

	public static String getPayExtString() {
		return payExtString;
	}

	public static void setPayExtString(String ext) {
		payExtString = ext;
	}
}
