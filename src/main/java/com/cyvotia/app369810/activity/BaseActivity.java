package com.cyvotia.app369810.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * Base class of the app's activities.
 * 
 * Handles routing of messages.
 */
public class BaseActivity extends Activity {

    /**
     * One handler per activity; it routes messages back to handleMessage in the subclass.
     */
    protected final Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // A window feature must be requested before any content view is set, so subclasses call
        // super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Subclasses override to handle messages.
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * Returns the handler that routes messages to this activity.
     */
    public final Handler getHandler() {
        return handler;
    }

}
