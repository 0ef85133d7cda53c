/*
 * Downloads one feed on a background thread through FeedManager.download and keeps the FeedResult,
 * so that onPostExecute, back on the main thread, can pass the feed and that result's flags to the
 * listener.
 */
package com.cyvotia.app369810.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.loader.FeedResult;

final class FeedLoadTask extends AsyncTask {
	final FeedManager manager;
	private ResultListener listener;
	private Context context;
	private FeedResult result;

	public FeedLoadTask(FeedManager manager, Context context, ResultListener listener) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The URL is the first argument given to execute.
		String url = (String)params[0];
		result = FeedManager.download(context, url, listener);
		return result.getFeed();
	}

	@Override
	protected final void onPostExecute(Object o) {
		Feed feed = (Feed)o;
		if (listener != null) {
			listener.onItem(feed, result.getFlags());
		}
	}
}
