package com.cyvotia.app369810.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app369810.ads.AdListener;

/**
 * Adds the tab activity's ad view to the ad container and makes the container
 * visible.
 */
final class AdViewAttacher implements AdListener {
    final PhoneGapTabActivity tabActivity;
    final LinearLayout adContainer;

    /**
     * Keeps the activity rather than the view, so the ad view is read from the activity when the
     * ad loads.
     */
    AdViewAttacher(PhoneGapTabActivity tabActivity, LinearLayout adContainer) {
        this.tabActivity = tabActivity;
        this.adContainer = adContainer;
    }

    @Override
    public final void onAdLoaded() {
        // The container stays hidden until an ad has actually loaded.
        adContainer.addView(tabActivity.adView);
        adContainer.setVisibility(View.VISIBLE);
    }
}
