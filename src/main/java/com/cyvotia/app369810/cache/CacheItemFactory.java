/*
 * Builds a CacheItem on demand for a given key.
 */
package com.cyvotia.app369810.cache;

public interface CacheItemFactory {

	CacheItem createItem(Comparable key);
}
