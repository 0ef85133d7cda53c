/*
 * Builds the image cache at start. A size-capped HTTP downloader with URL fallback feeds a
 * BitmapDecoder. The cache gets the decoder, a factory and a retry limit, is initialized, and is
 * then filled from a store named image.cache. Stop saves the cache back to that store, and the
 * Android onCreate and onDestroy hooks open and close it.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.cache.store.CacheDirPersistable;
import com.cyvotia.app369810.download.Downloader;
import com.cyvotia.app369810.download.FallbackDownloader;
import com.cyvotia.app369810.download.HttpDownloader;
import com.cyvotia.app369810.download.UrlDownloader;
import com.cyvotia.app369810.image.cache.ImageCache;
import com.cyvotia.app369810.image.cache.ImageCacheFactory;
import com.cyvotia.app369810.image.decoder.BitmapDecoder;
import com.cyvotia.app369810.model.AppProperties;

import java.io.IOException;

/**
 * Starts up the provider for the image cache, then starts the cache, then loads
 * in all items from the cache.
 */
public final class ImageCacheModule extends ModuleBase {
    private ImageCache imageCache;
    private BitmapDecoder decoder;
    private Downloader downloader;
    private CacheDirPersistable cacheStore;

    @Override
    protected final boolean initialize(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);

        // Both downloaders share the image.provider.maxDataSizeBytes cap, which is 5 MiB by
        // default.
        httpDownloader.setMaxSize(AppProperties.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5L * 1024 * 1024));
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());

        downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        downloader.init(context);

        decoder = new BitmapDecoder(downloader);
        imageCache = new ImageCache(context);
        imageCache.setDecoder(decoder);
        imageCache.setFactory(new ImageCacheFactory(imageCache));
        // image.cache.maxAttempts defaults to 5 when the property is absent.
        imageCache.setMaxAttempts(AppProperties.getInstance().getIntProperty("image.cache.maxAttempts", 5));
        imageCache.initialize(context);

        cacheStore = new CacheDirPersistable("image.cache");

        // Runs after initialize, so entries are restored into a cache that already has its decoder
        // and factory.
        cacheStore.load(context, imageCache);
        return true;
    }

    @Override
    protected final void onStop(final Context context) throws IOException {
        cacheStore.save(context, imageCache);
    }

    @Override
    public final void onCreate(final Context context) {
        // The cache exists only after start, so before that these hooks only call the superclass.
        if (null != imageCache) {
            imageCache.open();
        }
        super.onCreate(context);
    }

    @Override
    public final void onDestroy(final Context context) {
        if (null != imageCache) {
            imageCache.close();
        }
        super.onDestroy(context);
    }

    /**
     * Retrieves the current image cache
     *
     * @return Image cache
     */
    public final ImageCache getImageCache() {
        return imageCache;
    }
}
