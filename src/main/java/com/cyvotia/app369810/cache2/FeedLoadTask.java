package com.cyvotia.app369810.cache2;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app369810.feed.FeedManager;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.loader.FeedResult;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.text.NetworkUtils;

/**
 * Loads {@link Feed} objects asynchronously, from the local cache or else
 * from the remote location.
 */
final class FeedLoadTask extends AsyncTask<String, Object, Integer> {

	final FeedRepository repository;
	ResultListener callback;
	Exception error;
	private Feed feed;
	private Context context;
	
	public FeedLoadTask(FeedRepository repository, Context context, ResultListener callback) {
		this.repository = repository;
		this.callback = callback;
		this.context = context;
	}
	
	/**
	 * Load feed and entries for given url.
	 * This method will handle the complex logic of interracting with the feed store and submitting callbacks when appropriate. 
	 */
	private Integer load(String... location) {
		FeedResult result = null;
		int status = 268435457;
		try {
			// Local store first; the network is used only on a cache miss.
			feed = repository.loadFeed(location[0], false);
			// cache miss, we have to load from the remote location
			if (feed == null) {
				// With no connectivity the load stops with this offline code and no fetch is
				// attempted.
				if (!NetworkUtils.isAvailable(context)) {
					status = 268439824;
				} else {
					ResultListener callbackAdapter = null;
					if (callback != null) callbackAdapter = new LoadCallbackAdapter(this);
					result = FeedManager.getInstance().fetch(context, location[0], callbackAdapter);
					// if the status code is provided, use that. otherwise, the status code stays at the initialized value
					if (result != null) status = result.getFlags();
				}
			} else {
				// cache hit: a success, so onPostExecute reports the stored feed through onItem
				status = 16777216;
			}
			if (callback != null) {
				if (feed != null) {
					// cache hit, we pass the item back to the caller immediately
					callback.onItemUpdated(feed, 16777216);
				} else if (result != null) {
					feed = result.getFeed();
					if (feed != null) {
						// cache miss, but the remote call succeeded, fire valid callback
						callback.onItemUpdated(feed, 16777216);
					} else {
						// cache miss, remote call failed, keep reporting error as-is
						if (error == null) callback.onItemUpdated(null, result.getFlags());
					}
				} else {
					// nothing was loaded, report the status code
					callback.onItemUpdated(null, status);
				}
			}
		} catch (Exception e) {
			error = e;
		}
		return status;
	}
	
	@Override
	protected Integer doInBackground(String... location) {
		return load(location);
	}

	@Override
	protected void onPostExecute(Integer status) {
		// Runs on the UI thread after load(). Success drives onItem; onFailure is called only when
		// an exception was captured. A failure with no captured error gets no final callback.
		int masked = status & 0x11000000;
		if (masked == 16777216) {
			if(callback != null && feed != null) {
				callback.onItem(feed, 16777216);
			} else if (callback != null && feed == null) {
				// A success status with no feed is reported as not found.
				callback.onItem(null, 268435457);
			}
		} else if (error != null && callback != null) {
			callback.onFailure(error, status);
		}
	}
	
}
