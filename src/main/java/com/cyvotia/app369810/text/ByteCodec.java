package com.cyvotia.app369810.text;

import android.util.Base64;

/**
 * Base64 codec for the cache and session files: its output holds none of their separators
 * (':', '|', ',' or a line break).
 */
public final class ByteCodec {
	private ByteCodec() {
	}

	public static final byte[] encode(byte[] data) {
		// NO_WRAP leaves out the line breaks that default Base64 inserts every 76 characters.
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static final String decodeToString(String text) {
		// Uses the platform default charset, so decode only text that was encoded from bytes in
		// that same charset.
		return new String(decode(text));
	}
}
