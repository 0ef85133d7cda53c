/*
 * Retry-capable cache of CacheFeedRef items, looked up by the feed URL, that serves the FeedSource
 * calls with Feed objects instead of cache items. load attaches each item to this cache so the
 * item can reach the loader, and refresh wraps the caller's listener so that it receives the Feed.
 * initialize takes the loader plus the TTL, size and reap settings from configuration; the loader
 * is null until it runs.
 */
package com.cyvotia.app369810.feed.cache;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache.CacheItem;
import com.cyvotia.app369810.cache.load.RetryCache;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.feed.FeedSource;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.loader.FeedLoader;
import com.cyvotia.app369810.model.AppProperties;
import com.cyvotia.app369810.text.Storage;

public final class FeedCache extends RetryCache implements FeedSource {
    private FeedLoader loader;
    
    @Override
    public final boolean load(Comparable id, CacheItem item) {
        CacheFeedRef feedItem = (CacheFeedRef) item;
        // Set before super.load so the item can use the loader while it loads.
        feedItem.setCache(this);
        return super.load(id, feedItem);
    }

    public final FeedLoader getLoader() {
        return loader;
    }

    @Override
    public final Feed getFeed(String url) {
        CacheFeedRef f = (CacheFeedRef) super.get(url);
        // A missing entry and an entry whose feed was cleared both give null.
        return f != null ? f.getFeed() : null; 
    }
    
    @Override
    public final Feed getCachedFeed(String url) {
        return getFeed(url);
    }

    @Override
    public final Entity findEntity(String feedStoreKey, String entryUrl) {
        // No feed cached for the key gives no entity.
        Feed feed = getFeed(feedStoreKey);
        return feed != null ? feed.findByUrl(entryUrl) : null;
    }
    
    @Override
    public final void refresh(String key, ResultListener callback) {
        super.refresh(key, new FeedCallbackAdapter(this, callback));
    }
    
    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        // Feeds are fetched and parsed by the feed module's loader
        loader = SystemManager.getInstance().getFeedModule().getFeedLoader();
        
        // Feed Cache Default TTL - Default to -1
        setDefaultTtl(AppProperties.getInstance().getLongProperty("feed.cache.defaultTTL", -1));
        
        // Feed Cache Maximum Cache Size in Bytes - Default to 5MB
        if(Storage.isExternalStorageMounted()) {
            // Both keys default to 5 * 1024 * 1024 = 5,242,880 bytes; which key is read depends on
            // whether external storage is mounted.
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", (long) 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("feed.cache.maxCapacityBytes", (long) 5 * 1024 * 1024));
        }
        
        // Feed Cache Reap Cycle - Default to -1
        setReapCycle(AppProperties.getInstance().getLongProperty("feed.cache.reapCycle", -1));
    }
    
    @Override
    protected final boolean shouldBypass() {
        return true;
    }

    protected FeedCache() {
        super(null, 0, 0);
    }
}
