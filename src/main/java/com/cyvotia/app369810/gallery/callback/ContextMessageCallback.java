/*
 * Relays result events through a plain Context. An updated item posts empty message 10005 only
 * when that context is a BaseActivity, failures go to ErrorReporter, and other events are ignored.
 */
package com.cyvotia.app369810.gallery.callback;

import android.content.Context;

import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.ResultListener;

public final class ContextMessageCallback implements ResultListener {
	
	private Context context;

	@Override
	public final void onItem(Object item, Integer cookie) {
		// Do nothing
	}

	@Override
	public final void onItemUpdated(Object item, Integer cookie) {
		// For any other Context, such as an application context, the update is dropped without
		// notice.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(10005);
		}	
	}

	@Override
	public final void onMessage(String message) {
		// Do nothing
	}

	@Override
	public final void onFailure(Exception exception, Integer cookie) {
		ErrorReporter.reportError(exception);
	}

	public ContextMessageCallback(Context context) {
		this.context = context;
	}
}
