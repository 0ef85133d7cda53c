package com.cyvotia.app369810.util;

import android.content.Context;

import org.json.JSONException;

import java.io.IOException;

/**
 * Basic component lifecycle, comprised of common android lifecycles, along with
 * a start and stop lifecycle.
 */
public interface ModuleLifecycle {
    /**
     * @return True if the module is required
     */
    public boolean isRequired();

    /**
     * Starts up the module
     *
     * @param context Context to startup with
     */
    public void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    /**
     * Stops the module
     */
    public void stop(Context context) throws IOException;

    /**
     * Android onCreate
     *
     * @param context
     */
    public void onCreate(Context context);

    /**
     * Android onDestroy
     *
     */
    public void onDestroy(Context context);

    /**
     * Called when the app comes to the foreground
     *
     * @param context
     */
    public void onForeground(Context context);

    /**
     * Called when the app goes to the background
     *
     * @param context
     */
    public void onBackground(Context context);
}
