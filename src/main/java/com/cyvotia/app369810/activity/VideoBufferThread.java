/*
 * Watches the video once it is prepared. Playback progress moves the seek bar's main progress.
 * Buffer updates move its secondary progress and then either start playback through
 * BufferReadyRunnable or post the percent through BufferMessageRunnable, both on the UI thread.
 */
package com.cyvotia.app369810.activity;

import android.widget.VideoView;

import com.cyvotia.app369810.media.video.VideoProgressThread;
import com.cyvotia.app369810.util.LoggerModule;

final class VideoBufferThread extends VideoProgressThread {
    final VideoPreparedListener parent;

    VideoBufferThread(VideoPreparedListener parent, VideoView videoview)
    {
        super(videoview);
        this.parent = parent;
    }

    @Override
    public final void onProgress(float f)
    {
        // Here f is a fraction from 0 to 1, so a max of 1000 and f of 0.5 set progress to 500.
        int i = (int)((float)parent.bar.getMax() * f);
        parent.bar.setProgress(i);
    }

    @Override
    public final void onBufferUpdate(float f)
    {
        LoggerModule.getLogger().info("Video buffer at " + f);
        // Start playback once enough is buffered; otherwise show the buffering progress
        if (!parent.activity.surfaceReady && (parent.activity.bufferPercent <= 0.0F || f > 10F))
        {
            VideoViewActivityNew.markStarted(parent.activity);
            parent.activity.runOnUiThread(new BufferReadyRunnable(this));
        } else
        {
            // The buffering message counts against 10, so f of 4 shows 40 percent.
            float percent = (f / 10F) * 100F;
            parent.activity.runOnUiThread(new BufferMessageRunnable(this, percent));
        }
        // Here f is a percent from 0 to 100, so a max of 1000 and f of 25 set secondary progress
        // to 250.
        int i = (int)((float)parent.bar.getMax() * (f / 100F));
        parent.bar.setSecondaryProgress(i);
    }
}
