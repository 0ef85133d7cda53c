/*
 * Keeps the submit button enabled only while the message holds a non-whitespace character,
 * matching the blank check in MessageSubmitTask's constructor.
 */
package com.cyvotia.app369810.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

	final MessagePostageActivity activity;
	
	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable input) {
    	String content = input.toString();
    	
    	// Example: three spaces trim to length 0 and disable the button, while " hi " enables it.
    	if (content == null || content.trim().length() == 0) {
    		activity.submitButton.setEnabled(false);
    	} else {
    		activity.submitButton.setEnabled(true);
    	}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
