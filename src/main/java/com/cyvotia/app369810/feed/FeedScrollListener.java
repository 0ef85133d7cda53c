/*
 * Tracks list scrolling for a FeedAdapter: any non-idle state marks the adapter busy, and
 * returning to idle marks it idle and replays one pending refresh by calling notifyDataSetChanged.
 */
package com.cyvotia.app369810.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener{
	private FeedAdapter adapter;

	public FeedScrollListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ){
   }
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			adapter.setIdle(false);
		} else {
			adapter.setIdle(true);
			// The flag is cleared before notifying, so one refresh is run for any number of
			// markPendingRefresh calls made while scrolling.
			if (adapter.hasPendingRefresh()) {
				adapter.clearPendingRefresh();
				adapter.notifyDataSetChanged();
			}
		}
	}
}
