package com.cyvotia.app369810.activity;

import android.view.View;

final class ShowPlayButtonOnCompletionRunnable implements Runnable {
	final AudioControlsListener owner;
	
	ShowPlayButtonOnCompletionRunnable(final AudioControlsListener parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		owner.playButton.setVisibility(View.VISIBLE);
        owner.pauseButton.setVisibility(View.GONE);
	}
}
