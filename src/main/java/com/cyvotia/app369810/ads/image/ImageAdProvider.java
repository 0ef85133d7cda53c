/*
 * Shows a fixed banner drawable as the ad; the image is set when the view is built, so loadAd only
 * notifies the listener right away.
 */
package com.cyvotia.app369810.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.ads.AdListener;
import com.cyvotia.app369810.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {

    @Override
    public final View createView(Activity currentActivity, View currentView) {
        ImageView adView = new ImageView(currentActivity);
        adView.setImageResource(R.drawable.banner);
        return adView;
    }

    @Override
    public final void loadAd(View adView, AdListener listener) {
        // ImageView is already set to show an image; we're done!
        if (listener != null) listener.onAdLoaded();
    }

}
