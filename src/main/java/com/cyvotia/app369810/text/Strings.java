/*
 * Tests for null or whitespace-only text, and for the word null in any case.
 */
package com.cyvotia.app369810.text;

public final class Strings {
	public static final boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
	
	public static final boolean isNullString(String s) {
		return isBlank(s) ? true : s.trim().equalsIgnoreCase("null");
	}
}
