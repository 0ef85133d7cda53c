/*
 * Checks once, in the static initializer, whether Context declares getExternalFilesDir(String),
 * and keeps the answer for isExternalFilesSupported.
 */
package com.cyvotia.app369810.storage;

import android.content.Context;

/**
 * Detects whether Context.getExternalFilesDir is available on this platform.
 */
public final class ExternalStorageSupport {
    private static boolean externalFilesSupported;

    static {
        try {
            Class<Context> contextClass = (Class<Context>) Class
                    .forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            externalFilesSupported = true;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // method not available, leave unsupported
        }
    }

    /**
     * Has no body. Calling it only forces the class to load, which runs the static check.
     */
    public static void ensureLoaded() {
    }

    public static boolean isExternalFilesSupported() {
        return externalFilesSupported;
    }
}
