package com.cyvotia.app369810.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Once the media is prepared, starts the progress thread that drives the seek bar and buffering
 * dialog.
 */
final class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final VideoViewActivityNew activity;
    final SeekBar bar;
    final ProgressDialog dialog;

    VideoPreparedListener(VideoViewActivityNew videoviewactivitynew, SeekBar seekbar, ProgressDialog progressdialog)
    {
        this.activity = videoviewactivitynew;
        this.bar = seekbar;
        this.dialog = progressdialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer)
    {
        // Replaces any previous progress thread reference on the activity.
        activity.videoPlayer = new VideoBufferListener(this, activity.videoView);
        activity.videoPlayer.start();
    }
}
