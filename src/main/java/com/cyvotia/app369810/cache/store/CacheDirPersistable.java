/*
 * File store whose directory is the cache directory, resolved through the same compat layer as
 * item files. So the saved cache index sits beside the cached item files.
 */
package com.cyvotia.app369810.cache.store;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;

import java.io.File;

public final class CacheDirPersistable extends FileStore {

	public CacheDirPersistable(String storeFileName) {
		super(storeFileName);
	}

	/** (non-Javadoc)
	 * @see com.cyvotia.app369810.cache.store.FileStore#getDirectory(android.content.Context)
	 */
	public final File getDirectory(Context c) {
		return SystemManager.getInstance().getCompatModule().getCompat().resolveCacheDir(c);
	}

}
