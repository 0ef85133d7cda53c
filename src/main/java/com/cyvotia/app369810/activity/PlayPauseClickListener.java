/*
 * Toggles playback of the activity's video view and swaps the button icon to the action the next
 * press will take. Presses are ignored unless the controls are shown and surfaceReady is set. The
 * isPlaying check picks the direction.
 */
package com.cyvotia.app369810.activity;

import android.view.View;

import com.cyvotia.app369810.R;

final class PlayPauseClickListener implements View.OnClickListener {
    final VideoViewActivityNew activity;

    PlayPauseClickListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.controlsVisible && activity.surfaceReady)
        {
            if (activity.videoView.isPlaying())
            {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            } else
            {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
