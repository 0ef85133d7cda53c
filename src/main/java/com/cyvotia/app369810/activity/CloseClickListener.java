package com.cyvotia.app369810.activity;

import android.view.View;

/**
 * Close button of the audio bar: hides the bar only while it is shown, which also stops progress
 * reporting.
 */
final class CloseClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	CloseClickListener(final WebViewActivity thisActivity) {
		activity = thisActivity;
	}
	
	@Override
	public final void onClick(final View view) {
		if (activity.audioBarShown) {
            activity.hideAudioBar();
        }
	}
}
