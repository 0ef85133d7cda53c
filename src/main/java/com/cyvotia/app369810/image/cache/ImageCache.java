/*
 * Sets up an image cache on top of the retry cache, reading its capacities, lifetime, byte limit
 * and reap cycle from application properties. It also holds the decoder that its entries use to
 * fetch images; each entry is stamped with this cache as owner so it can reach that decoder.
 */
package com.cyvotia.app369810.image.cache;

import android.content.Context;

import com.cyvotia.app369810.cache.CacheItem;
import com.cyvotia.app369810.cache.load.RetryCache;
import com.cyvotia.app369810.image.decoder.BitmapDecoder;
import com.cyvotia.app369810.model.AppProperties;
import com.cyvotia.app369810.text.Storage;

public final class ImageCache extends RetryCache {

  private BitmapDecoder decoder;
  
  @Override
  public final boolean load(final Comparable key, final CacheItem item) {
    // Any item that is not an ImageCacheRef fails this cast with a ClassCastException. The owner
    // is set here so that the entry's provider load can find the decoder.
    ImageCacheRef ref = (ImageCacheRef)item;
    ref.setOwner(this);
    return super.load(key, ref);
  }
  
  public ImageCache(final Context context) {
    super(context, AppProperties.getInstance().getIntProperty("image.cache.initialCapacity", 1), 
        AppProperties.getInstance().getIntProperty("image.cache.maxCapacity", 200));
  }
  
  @Override
  public final void initialize(final Context context) {
    super.initialize(context);
    
    setDefaultTtl(AppProperties.getInstance().getLongProperty("image.cache.defaultTTL", 600000L));
    // The byte-limit key depends on whether external storage is mounted, and both keys default to
    // 5242880 bytes (5 x 1024 x 1024).
    if (Storage.isExternalStorageMounted()) {
      setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5242880L));
    }
    else {
      setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5242880L));
    }
    setReapCycle(AppProperties.getInstance().getLongProperty("image.cache.reapCycle", 60000L));
  }
  
  public final BitmapDecoder getDecoder() {
    return decoder;
  }
  
  public final void setDecoder(final BitmapDecoder decoder) {
    this.decoder = decoder;
  }
}
