/*
 * Gives each module a start/stop pair guarded by a started flag. start runs initialize only when
 * the module is not started and records its boolean result. stop runs onStop once per successful
 * start.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ModuleBase implements ModuleLifecycle {
    boolean started = false;

    public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        if (!started) {
            // A module whose initialize returns false stays unstarted, so a later start tries
            // again.
            started = initialize(context);
        }
    }

    protected abstract boolean initialize(Context context)
            throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    public final void stop(Context context) throws IOException {
        if (started) {
            // The flag is cleared before onStop runs, so if onStop throws, the module still counts
            // as stopped.
            started = false;
            onStop(context);
        }
    }

    /**
     * Hook for specialized shutdown actions
     *
     * @param context
     */
    protected void onStop(Context context) throws IOException {

    }

    @Override
    public boolean isRequired() {
        return true;
    }

    public void onForeground(Context context) {
    }

    public void onBackground(Context context) {
    }

    public void onCreate(Context context) {
    }

    public void onDestroy(Context context) {
    }
}
