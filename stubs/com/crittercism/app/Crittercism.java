// Stand-in for the Crittercism crash reporting SDK, which no registry serves: it logs and keeps
// the ids and metadata it was given.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Crittercism {
    private static final String TAG = "Crittercism";
    private static String appId;
    private static JSONObject metadata;

    private Crittercism() {
    }

    /**
     * Keeps the app id only; the real SDK starts crash reporting.
     */
    public static synchronized void init(Context context, String appId, String key, String secret, boolean... options) {
        Crittercism.appId = appId;
        Log.i(TAG, "init " + appId);
    }

    public static synchronized void setMetadata(JSONObject metadata) {
        Crittercism.metadata = metadata;
        Log.i(TAG, "metadata " + metadata);
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized JSONObject getMetadata() {
        return metadata;
    }
}
