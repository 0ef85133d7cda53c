/*
 * createView fills a MillennialAdConfig from config (type with a banner default, name from the app
 * config's ad tag, width and height options), builds an MMAdView from it and gives the view an id
 * from ViewIds.maxChildId of the current view. loadAd asks the view for an ad and notifies the
 * listener as soon as callForAd returns, not when an ad arrives.
 */
package com.cyvotia.app369810.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.ads.AdListener;
import com.cyvotia.app369810.ads.AdProvider;
import com.cyvotia.app369810.model.AppProperties;
import com.cyvotia.app369810.text.DensityUtils;
import com.cyvotia.app369810.text.ViewIds;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {

    @Override
    public final View createView(Activity currentActivity, View currentView) {
        MillennialAdConfig ad = new MillennialAdConfig();
        AppProperties adsConfig = SystemManager.getInstance().getConfigModule().getConfigStore();

        String adType = adsConfig.getPropertyOrDefault("ads.millennial.type", "MMBannerAdBottom");
        // Height in dp, 53 when the property gives no value; it is converted to pixels below.
        int maxHeight = adsConfig.getIntProperty("ads.raw.height", 53);

        ad.setAdName(SystemManager.getInstance().getConfigModule().getAppConfig().getAdTag());
        ad.setAdType(adType);
        ad.markRequested();

        Hashtable options = new Hashtable();
        // The width is the screen's, already in pixels; the height is turned from dp into pixels.
        options.put("width",  String.valueOf(SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics().widthPixels));
        options.put("height", String.valueOf(DensityUtils.dpToPx(maxHeight)));
        ad.setOptions(options);

        MMAdView adView = new MMAdView(currentActivity, ad.getAdName(),
                ad.getAdType(), ad.getAdId(), ad.getOptions());
        adView.setId(ViewIds.maxChildId(currentView));

        return adView;
    }

    @Override
    public final void loadAd(View adView, AdListener listener) {
        // Only views made by createView here can be passed in; any other view type makes this cast
        // throw ClassCastException.
        MMAdView mmAdView = (MMAdView) adView;
        mmAdView.callForAd();
        if (listener != null) listener.onAdLoaded();
    }

}
