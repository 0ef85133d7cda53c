/*
 * Starts a submission on each click: it shows the progress dialog, then builds and runs a
 * MessageSubmitTask from the activity's URL, editor text and attachment, with a SubmitCallback to
 * report back.
 */
package com.cyvotia.app369810.messagepostage;

import android.view.View;

import com.cyvotia.app369810.text.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener {

	final MessagePostageActivity activity;
	
	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		SubmitCallback notifier = new SubmitCallback(this);
		
		activity.showDialog(3);
		
		String message = activity.messageEditor.getText().toString();

		MessageSubmitTask task = new MessageSubmitTask(activity.url, message, activity.attachmentFile, notifier);
		
        // Set before execute so the background request uses the client that NetworkUtils creates.
        if (activity.useCustomHttpClient) {
        	task.setHttpClient(NetworkUtils.createHttpClient());
        }
        
        task.execute();
	}
	
}
