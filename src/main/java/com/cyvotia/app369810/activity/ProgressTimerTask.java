package com.cyvotia.app369810.activity;

import java.util.TimerTask;

/**
 * Timer task that moves each tick onto the UI thread, because views cannot be touched from the
 * timer thread.
 */
final class ProgressTimerTask extends TimerTask {
    final VideoViewActivityNew activity;

    private ProgressTimerTask(VideoViewActivityNew videoviewactivitynew)
    {
        this.activity = videoviewactivitynew;
    }

    /**
     * The byte parameter is unused and only selects this constructor.
     */
    ProgressTimerTask(VideoViewActivityNew videoviewactivitynew, byte byte0)
    {
        this(videoviewactivitynew);
    }

    @Override
    public final void run()
    {
        activity.runOnUiThread(new ProgressUpdateRunnable(this));
    }
}
