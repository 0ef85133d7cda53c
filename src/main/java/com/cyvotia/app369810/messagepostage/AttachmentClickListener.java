/*
 * Opens the attachment choice dialog, id 2, which MessagePostageActivity.onCreateDialog builds,
 * whenever the attachment button is clicked.
 */
package com.cyvotia.app369810.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	
	final MessagePostageActivity activity;
	
	AttachmentClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {		
        activity.showDialog(2);
    }
	
}
