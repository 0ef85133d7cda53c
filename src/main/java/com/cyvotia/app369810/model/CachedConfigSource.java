/*
 * Puts a file cache and a remote download in front of the bundled asset. prepare builds the cache
 * file path and the download URL and must run before openStream. openStream prefers a fresh cache
 * file, then the download, then the asset, and closeStream writes each fully parsed root back to
 * the cache file. setDownloader must be called before any remote fetch.
 */
package com.cyvotia.app369810.model;

import android.content.Context;

import com.cyvotia.app369810.cache.ResultCodes;
import com.cyvotia.app369810.download.DownloadResult;
import com.cyvotia.app369810.download.Downloader;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class CachedConfigSource extends AssetConfigSource {

    private String baseUrl;
    private String buildId;
    private String cacheFilePath;
    /**
     * Zero or a negative value disables reading the cache, because openStream checks maxAgeMinutes
     * > 0; the default of -1 always goes to the network.
     */
    private long maxAgeMinutes = -1;
    private String remoteUrl;
    private Downloader downloader;

    public CachedConfigSource(String assetName, String baseUrl, String buildId) {
        super(assetName);

        this.baseUrl = baseUrl;
        this.buildId = buildId;
    }

    @Override
    public final void prepare(Context context) {
        super.prepare(context);

        // The cache file sits in the app's private files directory under the same name as the
        // asset.
        cacheFilePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        // Plain concatenation of the base URL, the config.url.root property (or the default path)
        // and the build id, with no separators added.
        remoteUrl = baseUrl + AppProperties.getInstance().getPropertyOrDefault("config.url.root",
                "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException {
        InputStream stream;

        try {
            LoggerModule.getLogger().info("Checking local file path for config: " + cacheFilePath);
            File cacheFile = new File(cacheFilePath);

            boolean useCache = false;

            if (cacheFile.exists() && (maxAgeMinutes > 0)) {
                long cacheAge = System.currentTimeMillis() - cacheFile.lastModified();
                // Age is compared in milliseconds: a 60-minute limit is 3,600,000 ms, so a file
                // modified 30 minutes ago (1,800,000 ms) is used.
                useCache = (cacheAge < (maxAgeMinutes * 60 * 1000));
            }

            if (useCache) {
                LoggerModule.getLogger().info("Using local file path for config: " + cacheFilePath);
                stream = new FileInputStream(cacheFile);
            }
            else {
                LoggerModule.getLogger().info("Checking remote file path for config: " + remoteUrl);
                DownloadResult result = downloader.open(remoteUrl, null);
                // Only a status whose bits under the mask 0x11000000 equal 0x01000000 uses the
                // downloaded stream; every other status falls back to the asset.
                if ((result.status & 0x11000000) == 0x01000000) {
                    LoggerModule.getLogger().info("Using remote file path for config: " + remoteUrl);
                    stream = result.stream;
                }
                else {
                    LoggerModule.getLogger().warn("Live config download failed with result [" + ResultCodes.getResultName(result.status) + "]" + ", reverting to default");
                    stream = super.openStream(context);
                }
            }
        }
        catch (Exception e) {
            // Any failure above, including an unset downloader, is reported and answered with the
            // asset; an IOException from that fallback still propagates.
            ErrorReporter.reportError(e);
            stream = super.openStream(context);
        }

        return stream;
    }

    @Override
    public final void closeStream(Context context, InputStream stream, JSONObject root) throws IOException {
        super.closeStream(context, stream, root);

        // root is non-null only after loadConfig has finished parsing, so partial or failed reads
        // never overwrite the cache. This also runs for loads served from the cache or the asset,
        // which resets the file's modification time each time.
        if (root != null) {
            // write out the json to local storage
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cacheFilePath);
                fos.write(root.toString().getBytes());
                fos.flush();
            }
            finally {
                if (fos != null) fos.close();
            }
        }
    }


    public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final void setMaxAgeMinutes(long maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }
}
