/*
 * Serves feeds through FeedSource from FeedManager's stored data, and refreshes them by starting a
 * FeedLoadTask, which turns to a remote fetch on a cache miss. The synchronous lookups report any
 * exception and return null. One task is tracked at a time: refresh cancels the previous one
 * before starting the next.
 */
package com.cyvotia.app369810.cache2;

import android.content.Context;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.FeedManager;
import com.cyvotia.app369810.feed.FeedSource;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.listener.ResultListener;

import java.sql.SQLException;

/**
 * Implements caching for {@link Feed} objects loaded by a {@link FeedManager}.
 */
public final class FeedRepository implements FeedSource {

	private Context context;
	private FeedLoadTask task;
	
	public FeedRepository(Context context) {
		this.context = context;
	}
	
	/**
	 * With cached false the feed's entries are queried and attached; with true the feed is
	 * returned as findFeed gives it. Returns null when no feed matches the url. FeedLoadTask calls
	 * this with false.
	 */
	static Feed loadFeed(String url, boolean cached) throws SQLException {
		FeedManager manager = FeedManager.getInstance();
		Feed result = manager.findFeed(url);
		if (result != null && !cached) {
			result.setEntries(FeedManager.getInstance().queryEntries(result));
		}
		return result;
	}
	
	@Override
	public Feed getFeed(String location) {
		Feed result = null;
		try {
			result = loadFeed(location, false);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		return result;
	}
	
	@Override
	public Feed getCachedFeed(String location) {
		Feed result = null;
		try {
			result = loadFeed(location, true);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		return result;
	}
	
	@Override
	public Entity findEntity(String feedLocation, String id) {
		Entity result = null;
		try {
			FeedManager manager = FeedManager.getInstance();
			result = manager.findEntity(id);
		} catch (SQLException e) {
			ErrorReporter.reportError(e);
		}
		return result;
	}

	/**
	 * Load the feed on a background thread, from the local cache or else from
	 * the remote location.
	 */
	@Override
	public void refresh(String location, ResultListener callback) {
		// A cancelled AsyncTask does not run onPostExecute, so the earlier listener gets no final
		// onItem or onFailure from the replaced task.
		if (task != null) {
			clear();
		}
		task = new FeedLoadTask(this, context, callback);
		task.execute(new String[] { location });
	}
	
	@Override
	public void clear() {
		// Safe to call with no task; nulling the field keeps a later refresh from cancelling a
		// finished task again.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
	
}
