/*
 * Contract for a cacheable entry, covering expiry, staleness, availability, size, refresh and
 * removal, each checked against a Context.
 */
package com.cyvotia.app369810.cache;

import android.content.Context;

public interface CacheItem {

	long getExpiry(Context c);
	
	Comparable getKey();
	
	boolean isStale(Context c);
	
	boolean isAvailable(Context c);

	boolean refresh(Context c, boolean async);

	long getSize(Context c);

	boolean onRemove(Context c, boolean deleteCachefile);
}
