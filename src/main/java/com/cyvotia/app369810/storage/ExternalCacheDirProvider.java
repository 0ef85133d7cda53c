/*
 * Prefers the platform's app-specific external cache directory and keeps it in the inherited
 * cacheDir memo. It falls back to AppCacheDirProvider's resolution when storage is unmounted, when
 * the platform returns null, or when the directory cannot be created.
 */
package com.cyvotia.app369810.storage;

import android.content.Context;

import com.cyvotia.app369810.log.Logger;
import com.cyvotia.app369810.text.Storage;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.File;

public final class ExternalCacheDirProvider extends AppCacheDirProvider {
    @Override
    public final File resolveCacheDir(final Context context) {
        if (cacheDir == null) {
            if (Storage.isExternalStorageMounted()) {
                cacheDir = context.getExternalCacheDir();
                if (cacheDir != null && !cacheDir.exists()) {

                    final boolean success = cacheDir.mkdirs();
                    if (!success) {
                        final Logger logger = LoggerModule.getLogger();
                        logger.warn(
                                "Failed to create cache path [" + cacheDir + "]");
                        // clear the failed path so the parent provider resolves a fallback
                        cacheDir = null;
                        // The parent's resolveCacheDir returns its memo whenever that is non-null.
                        // Without the reset above, this call would just hand back the same failed
                        // path.
                        cacheDir = super.resolveCacheDir(context);
                    }
                } else if (cacheDir == null) {
                    cacheDir = super.resolveCacheDir(context);
                }
            } else {
                cacheDir = super.resolveCacheDir(context);
            }
        }

        return cacheDir;
    }

}
