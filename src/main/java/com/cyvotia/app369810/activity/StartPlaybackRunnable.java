package com.cyvotia.app369810.activity;

import android.view.View;

/**
 * Runs on the UI thread once the player reports it is prepared: switches the controls to the pause
 * button and starts playback.
 */
final class StartPlaybackRunnable implements Runnable {
	final AudioControlsListener owner;
	
	StartPlaybackRunnable(final AudioControlsListener parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
        owner.playButton.setVisibility(View.GONE);
        owner.pauseButton.setVisibility(View.VISIBLE);

        // preparing is done, so start the playback
        owner.activity.audioPlayer.play();
	}
}
