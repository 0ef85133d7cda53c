// Stand-in for the Millennial Media SDK's download tracker: which ad types have a download running.
package com.millennialmedia.android;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

final class d {
    private static d instance;
    private final Set<String> downloading = new HashSet<String>();

    static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** A download for the ad type starts. */
    synchronized void c(String adType) {
        downloading.add(adType);
    }

    /** The ad type's download has ended. */
    synchronized void d(String adType) {
        downloading.remove(adType);
    }

    synchronized boolean isDownloading(String adType) {
        return downloading.contains(adType);
    }
}
