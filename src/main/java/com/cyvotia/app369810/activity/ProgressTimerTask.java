/*
 * The Timer calls run on its own background thread, so each tick is reposted to the activity's UI
 * thread.
 */
package com.cyvotia.app369810.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final VideoViewActivityNew activity;

    ProgressTimerTask(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.runOnUiThread(new ProgressUpdateRunnable(this));
    }
}
