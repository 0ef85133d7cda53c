/*
 * Rewinds the video to the start when it finishes and restores the play icon, so the next play
 * press starts over from the beginning.
 */
package com.cyvotia.app369810.activity;

import android.media.MediaPlayer;

import com.cyvotia.app369810.R;

final class CompletionResetListener implements MediaPlayer.OnCompletionListener {
    final VideoViewActivityNew activity;

    CompletionResetListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
