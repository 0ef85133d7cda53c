/*
 * Relays result events to a BaseActivity. An updated item posts empty message 10002 to the
 * activity's handler, failures go to ErrorReporter, and plain items and messages are ignored.
 */
package com.cyvotia.app369810.gallery.callback;

import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.ResultListener;

public final class ActivityMessageCallback implements ResultListener {
	
	private BaseActivity activity;

	@Override
	public final void onItem(Object item, Integer cookie) {
		// Do nothing
	}

	@Override
	public final void onItemUpdated(Object item, Integer cookie) {
		// The item and cookie are dropped, so the message carries no data.
		activity.getHandler().sendEmptyMessage(10002);
	}

	@Override
	public final void onMessage(String message) {
		// Do nothing
	}

	@Override
	public final void onFailure(Exception exception, Integer cookie) {
		ErrorReporter.reportError(exception);
	}

	public ActivityMessageCallback(BaseActivity activity) {
		this.activity = activity;
	}
}
