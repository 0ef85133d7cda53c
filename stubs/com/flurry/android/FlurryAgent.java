// Stand-in for the Flurry analytics SDK, which no registry serves: it logs each call and keeps the
// sessions and events it was given, so a run shows what the app reported.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static final List<String> calls = new ArrayList<String>();

    private FlurryAgent() {
    }

    private static synchronized void record(String call) {
        calls.add(call);
        Log.i(TAG, call);
    }

    /** What the app has reported so far, one line a call. */
    public static synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    public static void onStartSession(Context context, String apiKey) {
        record("onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        record("onEndSession");
    }

    public static void onEvent(String eventId, Map<String, String> parameters) {
        record("onEvent " + eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, String errorClass) {
        // The message is dropped here, though the Flurry SDK reports it with the error.
        record("onError " + errorId + " " + errorClass);
    }
}
