/*
 * Forwards each message this Handler receives to its BaseActivity's handleMessage, on the thread
 * of the looper it is bound to.
 */
package com.cyvotia.app369810.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
	final BaseActivity activity;
	
	ActivityHandler(final BaseActivity thisActivity) {
		activity = thisActivity;
	}
	
	@Override
	public final void handleMessage(final Message message) {
		activity.handleMessage(message);
	}
}
