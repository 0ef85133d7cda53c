/*
 * Returns a string's MD5 as lowercase hex, two digits per byte, using a fresh digest on each call;
 * the result is empty if MD5 is unavailable.
 */
package com.cyvotia.app369810.text;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app369810.error.ErrorReporter;

public final class Md5Util {
	public static final String md5(String input) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			byte messageDigest[] = md.digest();
			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF keeps negative bytes positive, so -1 gives ff; one-digit
				// values such as a get a leading zero.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				if (h.length() == 1)
					hexString.append("0");
				hexString.append(h);
			}
			result = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportError(e);
		}
		return result;
	}
}
