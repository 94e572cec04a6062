/*
 * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two hex digits; masking with
 * 0xff keeps negative bytes from formatting wrongly.
 */
package net.cyneza.credit;

import java.security.MessageDigest;

/**
 * The digest the signatures are made with: MD5, as lower-case hex.
 */
final class HashUtil {

	static String hash(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
