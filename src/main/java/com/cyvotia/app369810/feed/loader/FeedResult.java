/*
 * Response flags paired with the Feed parsed for them, which stays null until setFeed is called.
 */
package com.cyvotia.app369810.feed.loader;

import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.m.AbstractFlags;

public final class FeedResult extends AbstractFlags {
    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}
