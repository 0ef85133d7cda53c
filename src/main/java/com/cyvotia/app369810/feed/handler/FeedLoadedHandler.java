/*
 * Displays a loaded feed. It reads the URL and view ids from the message, shows the slider's
 * refresh control instead of its spinner, fetches the feed from the feed source and binds it to
 * the list through the adapter with a fresh scroll listener. When the feed is missing, it logs an
 * error and shows the error view if a loader id is set.
 */
package com.cyvotia.app369810.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.feed.FeedAdapter;
import com.cyvotia.app369810.feed.FeedScrollListener;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.handler.MessageHandler;
import com.cyvotia.app369810.util.LoggerModule;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {

	private FeedAdapter adapter;
	/**
	 * A negative value turns off view switching; otherwise this view is shown once the feed is
	 * bound.
	 */
	private int loaderId;
	private FeedScrollListener scrollListener;
	public FeedLoadedHandler(FeedAdapter adapter, int loaderId) {
		this.adapter = adapter;
		this.loaderId = loaderId;
	}

	@Override
	public final void handle(BaseActivity activity, Message message) {
		Bundle bundle = message.getData();
		String url = bundle.getString("url");
		int viewId = bundle.getInt("view");
		int sliderId = bundle.getInt("section_view");
		LoggerModule.getLogger().info("Feed [" + url + "] loaded");

		AbsListView view = (AbsListView) activity.findViewById(viewId);
		View slider = activity.findViewById(sliderId);
		// Looked up inside the slider rather than the whole activity; views that are absent are
		// skipped.
		View refresh = slider.findViewById(R.id.slider_refresh);
		if (refresh != null) {
			refresh.setVisibility(View.VISIBLE);
		}
		View progress = slider.findViewById(R.id.slider_progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		Feed feed = SystemManager.getInstance().getFeedModule().getFeedSource()
				.getFeed(url);
		// Each message replaces the previous scroll listener with a new one.
		scrollListener = new FeedScrollListener(adapter);
		view.setOnScrollListener(scrollListener);
		if (feed != null) {
			adapter.setFeed(feed);
			adapter.setTitle(url);
			List entries = feed.getEntries();
			if (entries == null || entries.size() == 0) {
				LoggerModule.getLogger().warn("No entries for feed [" + url +
						"]");
			}
			// Null or empty entries are still passed on; the warning above is their only special
			// handling.
			adapter.setEntries(entries);
			adapter.reset();
			adapter.notifyDataSetChanged();
			view.setAdapter(adapter);
			if (loaderId >= 0) {
				SystemManager.getInstance().getFlipperNavigator().showView(loaderId);
			}
		} else {
			LoggerModule.getLogger().error("No reference for feed [" + url +
					"]");
			if (loaderId >= 0) {
				SystemManager.getInstance().getFlipperNavigator().showView(R.id
						.errorview);
			}
		}
	}
}
