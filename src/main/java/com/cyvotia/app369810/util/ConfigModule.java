/*
 * Loads app properties and the app configuration at start. The config is first read from the
 * bundled config.json asset. When config.live.enabled is set, it is reloaded through a cached
 * source that can download a live copy, using an HTTP downloader with a URL downloader as
 * fallback. Other modules read both values through the two getters, which return null after stop.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.download.FallbackDownloader;
import com.cyvotia.app369810.download.HttpDownloader;
import com.cyvotia.app369810.download.UrlDownloader;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.model.AppProperties;
import com.cyvotia.app369810.model.AssetConfigSource;
import com.cyvotia.app369810.model.CachedConfigSource;

import java.io.IOException;

import org.json.JSONException;

/**
 * Installs the configStore and configmap
 */
public final class ConfigModule extends ModuleBase {
    private AppProperties configStore;
    private AppConfig appConfig;
    private FallbackDownloader liveConfigProvider;

    @Override
    protected final boolean initialize(final Context context) throws IOException, JSONException {
        // Skips reloading when both values are already set. Stop clears them, so the next start
        // reloads.
        if (null == appConfig || null == configStore) {
            configStore = AppProperties.getInstance();
            // load up the properties
            configStore.loadProperties(context);

            String localPath = "config.json";
            AssetConfigSource assetProvider = new AssetConfigSource(localPath);
            appConfig = assetProvider.loadConfig(context);
            if (configStore.getBooleanProperty("config.live.enabled")) {
                // The host and build id come from the asset config, so the bundled file decides
                // where the live copy is fetched from.
                String host = appConfig.getHost();
                String build = appConfig.getBuildId();
                CachedConfigSource cachedProvider = new CachedConfigSource(localPath, host, build);
                cachedProvider.prepare(context);

                HttpDownloader httpProvider = new HttpDownloader(context);
                UrlDownloader internalProvider = new UrlDownloader(context);

                liveConfigProvider = new FallbackDownloader(httpProvider, internalProvider);
                liveConfigProvider.init(context);

                cachedProvider.setDownloader(liveConfigProvider);
                // Uses -1 when config.max.life is absent.
                cachedProvider.setMaxAgeMinutes(configStore.getLongProperty("config.max.life", -1L));
                appConfig = cachedProvider.loadConfig(context);
            }
        }

        return true;
    }

    @Override
    protected final void onStop(final Context context) {
        configStore = null;
        appConfig = null;
        // Null when live config was disabled at start, in which case there is nothing to release.
        if (null != liveConfigProvider) {
            liveConfigProvider.release(context);
        }
    }

    /**
     * Returns the configuration map for the application
     *
     * @return Configuration map
     */
    public final AppConfig getAppConfig() {
        return this.appConfig;
    }

    /**
     * Returns the configuration data store used by the application
     *
     * @return Config store
     */
    public final AppProperties getConfigStore() {
        return this.configStore;
    }
}
