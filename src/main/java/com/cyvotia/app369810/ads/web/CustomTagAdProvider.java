/*
 * Serves an ad from an HTML file bundled in the app's assets in a JavaScript-enabled WebView. When
 * a listener is given, an AdWebViewClient opens links outside the view and notifies the listener
 * once the first page finishes.
 */
package com.cyvotia.app369810.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app369810.ads.AdListener;
import com.cyvotia.app369810.ads.AdProvider;

import java.security.InvalidParameterException;

public final class CustomTagAdProvider implements AdProvider {
    @Override
    public final View createView(Activity currentActivity, View currentView) {
        if (currentActivity == null) throw new InvalidParameterException();
        WebView adView = new WebView(currentActivity);
        adView.getSettings().setJavaScriptEnabled(true);
        return adView;
    }

    @Override
    public final void loadAd(View adView, AdListener listener) {
        WebView wv = (WebView) adView;
        // Casting null succeeds, so a null view reaches this check and throws
        // InvalidParameterException.
        if (wv == null) throw new InvalidParameterException();

        if (listener != null) {
            wv.setWebViewClient(new AdWebViewClient(listener, wv.getContext()));
        }

        wv.loadUrl("file:///android_asset/custom_ad_tag.html");
    }
}
