/*
 * Lets the user scrub the video. A drag start always calls cancelHide and, if the controls are
 * shown and the video plays, pauses the progress thread. A release seeks to the matching time,
 * resumes the thread if playing and calls scheduleHide.
 */
package com.cyvotia.app369810.activity;

import android.widget.SeekBar;

final class SeekBarChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final VideoViewActivityNew activity;

    SeekBarChangeListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
        activity.cancelHide();
        if (activity.controlsVisible && activity.videoView.isPlaying())
        {
            activity.progressThread.pausePlayback();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        if (activity.controlsVisible)
        {
            // Float math keeps the fraction: progress 50 of max 100 on a 120000 ms video seeks to
            // 60000. With max 0 the progress is 0 too, and 0/0 gives NaN, which the int cast turns
            // into 0.
            int i = (int)(((float)seekbar.getProgress() / (float)seekbar.getMax()) * (float)activity.videoView.getDuration());
            activity.videoView.seekTo(i);
            if (activity.videoView.isPlaying())
            {
                activity.progressThread.resumePlayback();
            }
            activity.scheduleHide();
        }
    }
}
