/*
 * Hashes the text's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two hex digits,
 * giving 32 characters.
 */
package com.teltario.toolspublic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes.
 */
public class CYJHMd5Tool {
	public static String md5encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// For a Byte, %02x formats the unsigned value with a leading zero, so -1 becomes
				// "ff" and 10 becomes "0a".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
