/*
 * Contract for cache items that load themselves, keep their last result code and count attempts
 * for retry limits.
 */
package com.cyvotia.app369810.cache.load;

import android.content.Context;

import com.cyvotia.app369810.cache.CacheItem;
import com.cyvotia.app369810.listener.ResultListener;

public interface Loadable extends CacheItem {
	void setResult(int result);
	int load(Context ctx, ResultListener listener);
	boolean isLoading();
	int getResult();
	int getAttempts();
	void incrementAttempts();
}
