/*
 * A contract for choosing the directory where callers keep cache files.
 */
package com.cyvotia.app369810.storage;

import android.content.Context;

import java.io.File;

public interface CacheDirResolver {
	public File resolveCacheDir(Context context);
}
