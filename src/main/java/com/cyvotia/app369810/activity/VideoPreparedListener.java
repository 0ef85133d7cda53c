/*
 * Once the video is prepared, creates a VideoBufferThread over the activity's video view and
 * starts it right away.
 */
package com.cyvotia.app369810.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final VideoViewActivityNew activity;
    final SeekBar bar;
    final ProgressDialog dialog;

    VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekbar, ProgressDialog dialog)
    {
        this.activity = activity;
        this.bar = seekbar;
        this.dialog = dialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer)
    {
        // The thread is stored in progressThread, where SeekBarChangeListener reaches it to pause
        // and resume; each prepare replaces the earlier reference.
        activity.progressThread = new VideoBufferThread(this, activity.videoView);
        activity.progressThread.start();
    }
}
