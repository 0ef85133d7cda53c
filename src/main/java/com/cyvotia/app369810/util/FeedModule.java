/*
 * Builds the feed-loading chain at start. An HTTP downloader with a URL downloader as fallback,
 * both capped at the same maximum size, feeds an RSS/Atom parser inside a CachedFeedLoader. A
 * FeedRepository serves as the feed store. The downloader is kept so stop can release it.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.cache2.FeedRepository;
import com.cyvotia.app369810.download.Downloader;
import com.cyvotia.app369810.download.FallbackDownloader;
import com.cyvotia.app369810.download.HttpDownloader;
import com.cyvotia.app369810.download.UrlDownloader;
import com.cyvotia.app369810.feed.FeedSource;
import com.cyvotia.app369810.feed.loader.CachedFeedLoader;
import com.cyvotia.app369810.feed.parse.RssAtomParser;
import com.cyvotia.app369810.model.AppProperties;

import java.io.IOException;

/**
 * Creates the feed loader and feed store.
 */
public final class FeedModule extends ModuleBase {
    private FeedSource feedSource;
    private CachedFeedLoader feedLoader;
    private Downloader downloader;

    @Override
    protected final boolean initialize(Context context) {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);

        // The cap comes from feed.provider.maxDataSizeBytes and defaults to 5 × 1024 × 1024 =
        // 5,242,880 bytes. The URL downloader then copies whatever value the HTTP downloader ends
        // up with.
        httpDownloader.setMaxSize(AppProperties.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5L * 1024 * 1024));
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());

        // The fallback downloader is initialized before it is given to the loader.
        downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        downloader.init(context);

        feedLoader = new CachedFeedLoader(new RssAtomParser(), downloader);
        feedSource = new FeedRepository(context);

        return true;
    }

    /**
     * Retrieves the feed store
     *
     * @return feed store
     */
    public final FeedSource getFeedSource() {
        return feedSource;
    }

    /**
     * Retrieves the feed loader
     *
     * @return feed loader
     */
    public final CachedFeedLoader getFeedLoader() {
        return feedLoader;
    }

    @Override
    protected final void onStop(Context context) throws IOException {
        if (null != downloader) {
            this.downloader.release(context);
        }
        super.onStop(context);
    }
}
