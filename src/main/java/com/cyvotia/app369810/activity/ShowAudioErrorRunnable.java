package com.cyvotia.app369810.activity;

import android.view.View;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.text.Dialogs;

/**
 * On the UI thread after a player error: hides the spinner and shows an error dialog; the play and
 * pause buttons keep whatever visibility they had.
 */
final class ShowAudioErrorRunnable implements Runnable {
	final AudioControlsListener owner;
	
	ShowAudioErrorRunnable(final AudioControlsListener parent) {
		owner = parent;
	}
	
	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);

        Dialogs.showError(owner.activity, owner.activity.getText(R.string.audio_error_message));
	}
}
