/*
 * Maps ad type names to provider instances. Each time an ad view is created or loaded, it picks
 * the provider by the ad type in the app config. Whether ads are enabled is decided once at start.
 * Callers such as the tab activity check isAdsEnabled, then call createAdView, then call showAd
 * with the view they got.
 */
package com.cyvotia.app369810.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.ads.AdListener;
import com.cyvotia.app369810.ads.AdProvider;
import com.cyvotia.app369810.ads.adupon.AduponAdProvider;
import com.cyvotia.app369810.ads.web.CustomTagAdProvider;
import com.cyvotia.app369810.ads.image.ImageAdProvider;
import com.cyvotia.app369810.ads.millennial.MillennialAdProvider;
import com.cyvotia.app369810.text.NetworkUtils;
import com.cyvotia.app369810.text.Strings;

import java.util.Map;
import java.util.TreeMap;

/**
 * Registers the ad providers by ad type and tells whether ads are enabled.
 */
public final class AdsModule extends ModuleBase {
    private final Map providers = new TreeMap();
    private boolean adsEnabled = true;

    protected final boolean initialize(final Context context) {
        providers.put("debug", new ImageAdProvider());
        providers.put("millennial", new MillennialAdProvider());
        providers.put("adupon", new AduponAdProvider());
        providers.put("custom", new CustomTagAdProvider());

        // All three conditions must hold. If the network is down at start, ads stay off for the
        // whole run, because nothing else in this module changes the flag.
        this.adsEnabled = SystemManager.getInstance().getConfigModule().getConfigStore().getBooleanProperty("ads.enabled") &&
                !Strings.isNullString(SystemManager.getInstance().getConfigModule().getAppConfig().getAdType()) &&
                NetworkUtils.isNetworkAvailable(context);

        return true;
    }

    private final AdProvider getProvider(final String adType) {
        return (AdProvider) providers.get(adType);
    }

    public final void showAd(final View adNode, final AdListener listener) {
        final AdProvider adProvider = getProvider(SystemManager.getInstance().getConfigModule().getAppConfig().getAdType());
        if (null != adProvider) {
            adProvider.loadAd(adNode, listener);
        }
    }

    public final View createAdView(final Activity activity, final View attachPoint) {
        final AdProvider adProvider = getProvider(SystemManager.getInstance().getConfigModule().getAppConfig().getAdType());
        // An unknown ad type still produces a plain empty View, so callers always get a non-null
        // view. showAd then finds no provider and loads nothing.
        return null != adProvider ? adProvider.createView(activity, attachPoint) : new View(activity);
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }
}
