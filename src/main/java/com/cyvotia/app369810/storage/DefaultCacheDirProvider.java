package com.cyvotia.app369810.storage;

import android.content.Context;

import java.io.File;

/**
 * The application's own cache directory, the fallback of the other providers.
 */
public class DefaultCacheDirProvider implements CacheDirResolver {
    @Override
    public File resolveCacheDir(final Context context) {
        // The system may delete files here when storage runs low.
        return context.getCacheDir();
    }
}
