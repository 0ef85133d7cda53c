/*
 * Refreshes a feed adapter's list when a message arrives, ignoring its contents, and marks the
 * refresh as pending instead when the adapter isn't idle.
 */
package com.cyvotia.app369810.feed.handler;

import android.os.Message;

import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.feed.FeedAdapter;
import com.cyvotia.app369810.handler.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler {

	private FeedAdapter adapter;

	public AdapterRefreshHandler(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handle(BaseActivity activity, Message message) {
		if (adapter.isIdle()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.markPendingRefresh();
		}
	}
}
