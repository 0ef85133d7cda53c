/*
 * Feed loader built from a given parser and downloader, with all of its behaviour inherited from
 * FeedLoader.
 */
package com.cyvotia.app369810.feed.loader;

import com.cyvotia.app369810.feed.FeedParser;
import com.cyvotia.app369810.download.Downloader;

public final class CachedFeedLoader extends FeedLoader {

    public CachedFeedLoader(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }
}
