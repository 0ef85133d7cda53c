/*
 * Builds cache entries for image URLs, giving each new entry thumbnail dimensions from properties
 * (100 by 100 by default) and the factory's cache as owner.
 */
package com.cyvotia.app369810.image.cache;

import com.cyvotia.app369810.cache.CacheItem;
import com.cyvotia.app369810.cache.CacheItemFactory;
import com.cyvotia.app369810.model.AppProperties;

public final class ImageCacheFactory implements CacheItemFactory {
  private ImageCache cache;
  
  public ImageCacheFactory(final ImageCache cache) {
    this.cache = cache;
  }
  
  @Override
  public final CacheItem createItem(final Comparable key) {
    // A key that is not a String throws a ClassCastException here.
    String url = (String)key;
    ImageCacheRef ret = new ImageCacheRef();
    ret.setUrl(url);
    ret.setThumbWidth(AppProperties.getInstance().getIntProperty("image.thumbnail.width", 
        100));
    ret.setThumbHeight(AppProperties.getInstance().getIntProperty("image.thumbnail.height", 
        100));
    ret.setOwner(cache);
    return ret;
  }
}
