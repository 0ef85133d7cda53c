/*
 * Returns the MD5 of a string's bytes as 32 lowercase hex digits, using one digest shared across
 * calls.
 */
package com.cyvotia.app369810.text;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app369810.error.ErrorReporter;

public final class Md5Hex {
	
	static MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportError(e);
		}
	}
	
	public static String hexMd5(String in) {
		// If MD5 is unavailable, the input itself is returned unchanged.
		String hexMd5 = in;
		try {
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			byte[] md5 = digest.digest(in.getBytes());
			BigInteger bi = new BigInteger(1, md5);
			hexMd5 = bi.toString(16);
			// BigInteger drops leading zero digits, so zeros are padded back on to reach 32
			// digits.
			while (hexMd5.length() < 32) {
				hexMd5 = "0" + hexMd5;
			}
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportError(e);
		}
		return hexMd5;
	}
}
