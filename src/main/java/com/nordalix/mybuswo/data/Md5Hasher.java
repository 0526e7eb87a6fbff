/*
 * Produces the lower-case hex MD5 digest of a string's bytes in the platform default charset.
 */
package com.nordalix.mybuswo.data;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {
	public Md5Hasher() {
	}

	public static String md5Hex(String text) {
		String hex = "";

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes());
			for (int i = 0; i < bytes.length; ++i) {
				String part = Integer.toHexString(255 & bytes[i]);
				// A byte below 0x10 gives a single hex digit, so a 0 is prepended; byte 0x0a
				// becomes "0a", and the full result has 32 characters.
				if (part.length() == 1) {
					hex = new StringBuilder().append(hex).append("0")
							.append(part).toString();
				} else {
					hex = new StringBuilder().append(hex).append(part)
							.toString();
				}
			}

			return hex.toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Returns an empty string when MD5 is unavailable.
			return "";
		}
	}
}
