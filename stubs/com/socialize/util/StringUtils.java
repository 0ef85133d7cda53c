// Stand-in for the Socialize SDK's string helper.
package com.socialize.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
