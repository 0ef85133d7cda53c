/*
 * Builds an ad request URL during createView and loads it into a WebView in loadAd. The URL joins
 * a configurable base, the network and site ids from config, a size chosen from the screen width,
 * the device's secure Android ID and Build.DEVICE. It is kept in adUrl, so createView must run
 * before loadAd, and a second createView overwrites the first URL.
 */
package com.cyvotia.app369810.ads.adupon;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.ads.AdListener;
import com.cyvotia.app369810.ads.AdProvider;
import com.cyvotia.app369810.ads.web.AdWebViewClient;
import com.cyvotia.app369810.model.AppProperties;

import java.security.InvalidParameterException;

public final class AduponAdProvider implements AdProvider {

    private final AduponState state = new AduponState();

    String adUrl = null;

    @Override
    public final View createView(Activity activity, View adView) {
        if (activity == null) throw new InvalidParameterException();

        AppProperties config = SystemManager.getInstance().getConfigModule().getConfigStore();

        StringBuilder adBuilder = new StringBuilder();   
        adBuilder.append(config.getNonEmptyPropertyOrDefault("ads.adupon.url", "https://adproxy.mobi/mproxy/"));  
        adBuilder.append("f/");   
        adBuilder.append(config.getProperty("ads.adupon.network.id"));   
        adBuilder.append("/");   
        adBuilder.append(config.getProperty("ads.adupon.site.id"));   
        adBuilder.append("/0/");  

        {
            int screenWidth = SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics().widthPixels;
            // A 320-pixel screen asks for w.320/h.50; a 300-pixel screen is not above 300 and gets
            // w.300/h.50.
            if (screenWidth > 300) {
                adBuilder.append("w.320/h.50/");
            } else {
                adBuilder.append("w.300/h.50/");
            }
        }

        adBuilder.append("d.");
        adBuilder.append(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)); 
        adBuilder.append("/");

        adBuilder.append("mmn.");
        adBuilder.append(Build.DEVICE);  
        adBuilder.append("/");

        adUrl = adBuilder.toString();

        WebView adWebView = new WebView(activity);
        adWebView.getSettings().setJavaScriptEnabled(true);
        return adWebView;
    }

    @Override
    public final void loadAd(View adView, AdListener listener) {
        WebView adWebView = (WebView) adView;
        // Returns silently when the view is null or createView has not built a URL yet.
        if (adWebView != null && adUrl != null) {
            // With no listener, the WebView keeps its existing client and nobody is notified when
            // the page loads.
            if (listener != null) {
                adWebView.setWebViewClient(new AdWebViewClient(listener, adWebView.getContext()));
            }
            adWebView.loadUrl(adUrl);
        }
    }

}
