/*
 * Feed loader with no parser or downloader, which only code in this package can create.
 */
package com.cyvotia.app369810.feed.loader;

public final class DefaultFeedLoader extends FeedLoader {

    protected DefaultFeedLoader() {
        super(null, null);
    }
}
