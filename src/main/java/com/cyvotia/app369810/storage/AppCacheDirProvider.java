/*
 * Resolves a cache directory once and keeps it in cacheDir. When external storage is mounted, it
 * builds Android/data/<package>/cache/ under the external storage root and creates it if missing.
 * If storage is not mounted, or the directory cannot be created, it uses the parent provider's
 * result instead.
 */
package com.cyvotia.app369810.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app369810.log.Logger;
import com.cyvotia.app369810.text.Storage;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.File;

/**
 * Provides a cache directory under Android/data on external storage, falling
 * back to the default provider.
 */
public class AppCacheDirProvider extends DefaultCacheDirProvider {
    /**
     * Shared with subclasses as a memo. Once set, it is returned without checking storage again,
     * so a path chosen while storage was mounted stays in use after storage is unmounted.
     */
    protected File cacheDir = null;

    @Override
    public File resolveCacheDir(final Context context) {
        if (cacheDir == null) {
            if (Storage.isExternalStorageMounted()) {
                String filesDirPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Android/data/"
                        + context.getPackageName() + "/cache/";
                cacheDir = new File(filesDirPath);
                if (!cacheDir.exists()) {
                    final boolean success = cacheDir.mkdirs();
                    if (!success) {
                        final Logger logger = LoggerModule.getLogger();
                        logger.warn(
                                "Failed to create cache path [" + cacheDir + "]");
                        cacheDir = super.resolveCacheDir(context);
                    }
                }
            } else {
                cacheDir = super.resolveCacheDir(context);
            }
        }

        return cacheDir;
    }
}
