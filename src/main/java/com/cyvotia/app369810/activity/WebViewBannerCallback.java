/*
 * Ad listener for the web view screen. When the banner loads, it adds the activity's ad view to
 * the given layout and makes that layout visible.
 */
package com.cyvotia.app369810.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app369810.ads.AdListener;

final class WebViewBannerCallback implements AdListener {
    final WebViewActivity activity;
    final LinearLayout layout;

    WebViewBannerCallback(WebViewActivity activity, LinearLayout layout)
    {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAdLoaded()
    {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
