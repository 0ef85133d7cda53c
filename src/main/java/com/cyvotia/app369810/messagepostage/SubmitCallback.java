/*
 * Receives MessageSubmitTask's result on the UI thread, closes the progress dialog and shows the
 * success or error dialog through the click listener's activity.
 */
package com.cyvotia.app369810.messagepostage;

import android.view.View;

import com.cyvotia.app369810.Notifier;

/**
 * onReady reports success, onFailure reports failure with an error code.
 */
final class SubmitCallback implements Notifier {
	
	final SubmitClickListener clickListener;
	
	SubmitCallback(SubmitClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void onReady() {
		clickListener.activity.removeDialog(3);
		
		clickListener.activity.showDialog(4);
		
		// A success clears the text and the attachment so the same message is not sent twice;
		// onFailure keeps both for a retry.
		clickListener.activity.messageEditor.setText("");
		clickListener.activity.attachmentFile = null;
		clickListener.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	public final void onFailure(int resultCode) {
		// Set before showDialog(5), because onCreateDialog reads errorCode to pick the error text.
		clickListener.activity.errorCode = resultCode;
		
		clickListener.activity.removeDialog(3);
		
		clickListener.activity.showDialog(5);
	}
	
}
