/*
 * Closes the success or error message dialog when its single button is pressed, leaving the form
 * as it is.
 */
package com.cyvotia.app369810.messagepostage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	final MessagePostageActivity activity;
	
	DismissClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
	}
}
