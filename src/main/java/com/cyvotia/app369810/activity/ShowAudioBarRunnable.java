/*
 * Runs on the UI thread after the player reports a connection. Only when audio is playing does it
 * slide the audio bar in (once, guarded by audioBarShown, also starting progress reporting) and
 * show the pause button in place of the play button and spinner; otherwise it changes nothing.
 */
package com.cyvotia.app369810.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app369810.R;

final class ShowAudioBarRunnable implements Runnable {
	final AudioControlsListener owner;
	
	ShowAudioBarRunnable(final AudioControlsListener parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		if (owner.activity.audioPlayer.isPlaying()) {
			// show the audio control bar
			final View controlsBar = owner.activity.findViewById(R.id.audio_player);
	        // Same show sequence as AudioUrlCallback; the flag keeps the animation and
	        // startProgress from repeating.
	        if (!owner.activity.audioBarShown) {
	            controlsBar.getParent().bringChildToFront(controlsBar);
	            controlsBar.setVisibility(View.VISIBLE);
	            final Animation slideUpAnim = AnimationUtils.loadAnimation(owner.activity, R.anim.slide_down);
	            slideUpAnim.setFillAfter(true);
	            controlsBar.startAnimation(slideUpAnim);

	            owner.activity.audioBarShown = true;
	            owner.activity.audioPlayer.startProgress();
	        }

	        owner.playButton.setVisibility(View.GONE);
	        owner.progressBar.setVisibility(View.GONE);
	        owner.pauseButton.setVisibility(View.VISIBLE);
		}
	}
}
