/*
 * Task run on the UI thread once enough video is buffered. It closes the buffering dialog, starts
 * playback, shows the controls and calls scheduleHide.
 */
package com.cyvotia.app369810.activity;

import com.cyvotia.app369810.R;

final class BufferReadyRunnable implements Runnable {
    final VideoBufferThread parent;

    BufferReadyRunnable(VideoBufferThread parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        parent.parent.dialog.dismiss();
        parent.parent.activity.videoView.start();
        parent.parent.activity.showControls();
        parent.parent.activity.scheduleHide();
        // The icon shows pause because the video now plays and the next press will pause it.
        parent.parent.activity.playButton.setImageResource(R.drawable.pause_icon);
    }
}
