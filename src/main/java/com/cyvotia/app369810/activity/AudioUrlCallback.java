/*
 * Handles a playaudio link tapped in the entry page. On first use it slides the audio bar in and
 * starts progress reporting. It then compares the player's current URL with the entry's audio URL
 * and pauses a different track that is playing. Whenever nothing is playing or the track differs,
 * it resets the controls to the spinner, zeroes both seek bar progresses and calls prepare;
 * AudioControlsListener.onPrepared later starts playback.
 */
package com.cyvotia.app369810.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.links.LinkHandler;

final class AudioUrlCallback implements LinkHandler {
	final WebViewActivity activity;
	
	AudioUrlCallback(final WebViewActivity thisActivity) {
		activity = thisActivity;
	}
	
	@Override
	public final void handle(final String url) {
        if (!activity.audioBarShown) {
            final View controlsBar = activity.findViewById(R.id.audio_player);
            // Bring the bar to the front so it draws above its sibling views.
            controlsBar.getParent().bringChildToFront(controlsBar);
            controlsBar.setVisibility(View.VISIBLE);
            final Animation slideUpAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            // Fill-after keeps the bar at the animation's end state instead of snapping back.
            slideUpAnim.setFillAfter(true);
            controlsBar.startAnimation(slideUpAnim);

            activity.audioBarShown = true;
            activity.audioPlayer.startProgress();
        }

        final boolean isAudioPlaying = activity.audioPlayer.isPlaying();
        final String url1 = activity.audioPlayer.getCurrentUrl();
        // A null current URL counts as a different track, so a player that has loaded nothing yet
        // is always prepared.
        boolean isDifferentAudio = null == url1 || !activity.entry.getPlayableAudioUrl().equals(url1);

        if (isDifferentAudio && isAudioPlaying) {
            activity.audioPlayer.pause();
        }

        // The same track already playing is left alone; every other case (not playing, a different
        // track just paused above, or both) prepares again.
        if (!isAudioPlaying || isDifferentAudio) {
            final View controlsBar = activity.findViewById(R.id.audio_player);
            final ImageView playBtn = (ImageView) controlsBar.findViewById(R.id.audiobar_play);
            final ImageView pauseBtn = (ImageView) controlsBar.findViewById(R.id.audiobar_pause);
            final ProgressBar progressSpinner = (ProgressBar) controlsBar.findViewById(R.id.audiobar_spinner);

            progressSpinner.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.GONE);

            activity.seekBar.setProgress(0);
            activity.seekBar.setSecondaryProgress(0);
            activity.audioPlayer.prepare();
        }
	}
}
