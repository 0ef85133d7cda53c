/*
 * UI-thread half of a timer tick: it hands the task's activity to
 * VideoViewActivityNew.onTimerTick.
 */
package com.cyvotia.app369810.activity;

final class ProgressUpdateRunnable implements Runnable {
    final ProgressTimerTask task;

    ProgressUpdateRunnable(ProgressTimerTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        VideoViewActivityNew.onTimerTick(task.activity);
    }
}
