package com.cyvotia.app369810.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.ads.AdListener;
import com.cyvotia.app369810.sections.SectionList;
import com.cyvotia.app369810.util.AdsModule;

/**
 * A TabActivity that hosts a PhoneGapActivity in its only tab, added through a
 * PhoneGapActivityGroup. It also shows the section title and, when ads are
 * enabled, an ad view, which is removed and destroyed in onDestroy().
 */
public class PhoneGapTabActivity extends TabActivity {
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested after super.onCreate but before setContentView, since window features must be
        // set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);

        final Window window = getWindow();
        window.setWindowAnimations(0);

        Bundle extras = getIntent().getExtras();
        // Assumes the launching intent carried extras; a missing bundle would throw here. A null
        // section only skips the title.
        String section = extras.getString("section");
        if (section != null) {
            TextView sliderText = (TextView) findViewById(R.id.slider_text);
            sliderText.setText(section);
        }

        final TabHost tabHost = getTabHost();

        final Intent intent = new Intent().setClass(this,
                PhoneGapActivityGroup.class);
        // Copy the extras to our sub-activity. We need our bundle to get
        // into the phonegap activity.
        intent.putExtras(getIntent().getExtras());
        final TabHost.TabSpec spec = tabHost.newTabSpec(
                "PhoneGapActivityGroup").setIndicator(
                "PhoneGapActivityGroup",
                getResources().getDrawable(
                        R.drawable.icon))
                .setContent(intent);
        tabHost.addTab(spec);
        // make sure we have the correct tab open
        tabHost.setCurrentTab(0);

        final LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
        final AdsModule provider = SystemManager.getInstance().getAdsModule();
        if (provider.isAdsEnabled()) {
            // The ad view is created now but added to the marker only when AdViewAttacher hears
            // the ad has loaded.
            adView = provider.createAdView(this, adMarker);
            AdListener listener = new AdViewAttacher(this, adMarker);
            provider.showAd(adView, listener);
        }

        // adView may still be null here when ads are disabled; the callback is given whatever
        // value is current.
        SectionList.bind(this, new AdDismissCallback(this, adView));
    }

    @Override
    protected void onDestroy() {
        // Detaches the ad view from its parent before destroying it; an ad that never loaded was
        // never attached.
        if (adView != null) {
            ViewGroup container = (ViewGroup) adView.getParent();
            if (container != null) {
                container.removeView(adView);
            }

            // A WebView-based ad holds native resources, so it is destroyed explicitly.
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes with no exit animation, matching the zero window animations set in onCreate.
        finish();
        overridePendingTransition(0, 0);
    }
}
