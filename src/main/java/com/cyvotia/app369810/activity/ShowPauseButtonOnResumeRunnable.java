package com.cyvotia.app369810.activity;

import android.view.View;

final class ShowPauseButtonOnResumeRunnable implements Runnable {
	final AudioControlsListener owner;
	
	ShowPauseButtonOnResumeRunnable(final AudioControlsListener parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
        owner.playButton.setVisibility(View.GONE);
        owner.pauseButton.setVisibility(View.VISIBLE);
	}
}
