package com.cyvotia.app369810.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.ads.AdListener;

/**
 * On ad load, shows the banner and shifts the content flipper up so the banner does not cover it.
 */
final class BannerAddCallback implements AdListener {
    final MainActivity activity;
    final LinearLayout layout;

    BannerAddCallback(MainActivity activity, LinearLayout layout)
    {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAdLoaded()
    {
        // A banner that shows already was reloaded; it keeps its place and the content its margin.
        if (activity.adView.getParent() != null) return;
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
        FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)viewgroup.getLayoutParams();
        // The bottom margin grows by the banner height.
        layoutparams.bottomMargin = layoutparams.bottomMargin + activity.bannerHeightPixels;
        viewgroup.setLayoutParams(layoutparams);
    }
}
