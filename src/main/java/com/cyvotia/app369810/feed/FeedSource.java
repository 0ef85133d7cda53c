/*
 * Contract used by FeedManager and FeedLoadedHandler: refresh a URL while reporting to a
 * ResultListener, read the feed back by URL, clear, and look up entities.
 */
package com.cyvotia.app369810.feed;

import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;

public interface FeedSource {

	public Feed getFeed(String url);

	public Feed getCachedFeed(String url);

	public void refresh(String url, ResultListener listener);

	public void clear();

	public Entity findEntity(String feedUrl, String url);
}
