/*
 * Wraps a caller's ResultListener so that cache callbacks carrying a CacheFeedRef reach it as that
 * entry's Feed, which may be null; messages and failures pass through unchanged. Items of any
 * other type end in a ClassCastException.
 */
package com.cyvotia.app369810.feed.cache;

import com.cyvotia.app369810.listener.ResultListener;

final class FeedCallbackAdapter implements ResultListener {
    final FeedCache cache;
    final ResultListener callback;

    FeedCallbackAdapter(FeedCache cache, ResultListener callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onItem(Object item, Integer feedStatus) {
        CacheFeedRef feedItemResult = (CacheFeedRef) item;
        callback.onItem(feedItemResult.getFeed(), feedStatus);
    }

    @Override
    public final void onItemUpdated(Object item, Integer feedStatus) {
        CacheFeedRef feedItemResult = (CacheFeedRef) item;
        callback.onItemUpdated(feedItemResult.getFeed(), feedStatus);
    }

    @Override
    public final void onMessage(String message) {
        callback.onMessage(message);
    }

    @Override
    public final void onFailure(Exception ex, Integer feedStatus) {
        callback.onFailure(ex, feedStatus);
    } 
}
