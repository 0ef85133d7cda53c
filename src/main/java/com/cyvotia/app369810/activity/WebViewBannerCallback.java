package com.cyvotia.app369810.activity;

import android.widget.LinearLayout;

import com.cyvotia.app369810.ads.AdListener;

/**
 * Shows the banner once the ad loads. Unlike the main screen, no content margin is adjusted.
 */
final class WebViewBannerCallback implements AdListener {
    final WebViewActivity activity;
    final LinearLayout layout;

    WebViewBannerCallback(WebViewActivity webviewactivity, LinearLayout linearlayout)
    {
        this.activity = webviewactivity;
        this.layout = linearlayout;
    }

    @Override
    public final void onAdLoaded()
    {
        layout.addView(activity.adView);
        // Visibility 0 is View.VISIBLE.
        layout.setVisibility(0);
    }
}
