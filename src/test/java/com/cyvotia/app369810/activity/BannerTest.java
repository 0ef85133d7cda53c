/*
 * Drives the main screen and the entry page under Robolectric with each banner ad type set in the
 * owner's config, checking which view ends up in the ad marker container. Each test sets the type
 * and only then launches. The banner helper counts a hidden or empty container as no banner, so a
 * web banner counts as shown only after pageFinished replays the load callback of the web view
 * client. Other cases check that a click in an ad becomes an outside intent, that a network-backed
 * tag is fetched, the Millennial view's request, and that no banner appears in airplane mode.
 */
package com.cyvotia.app369810.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.model.ConfigEdits;
import com.millennialmedia.android.MMAdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    /** Starts the app with the ad type the owner's config names. */
    private MainActivity launchWith(String adType) throws Exception {
        // The config edit comes before launch so that the activity starts with this ad type.
        ConfigEdits.setAdType(harness.ownerConfig(), adType);
        return (MainActivity) harness.launch();
    }

    /**
     * Returns the container's first child only when the container is VISIBLE and has children, so
     * an ad placed in a still-hidden container reads as null.
     */
    private static View banner(Activity activity, int marker) {
        ViewGroup container = (ViewGroup) activity.findViewById(marker);
        return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    /** The ad page finished loading, as the web view reports it. */
    private static void pageFinished(WebView ad) {
        // Robolectric's web view loads nothing itself, so the test passes the last recorded URL to
        // the client the activity installed, as a finished load would.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
    }

    @Test
    public void debugBannerShowsOnTheMainScreenAndTheEntryPage() throws Exception {
        MainActivity main = launchWith("debug");
        assertTrue(banner(main, R.id.ad_marker) instanceof ImageView);

        final ListView list = (ListView) main.findViewById(R.id.feedview);
        // Rows fill after launch, and the served news feed yields four, so row 0 can be tapped
        // only once the count reaches four.
        harness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.performItemClick(null, 0, 0);
        // The entry page has its own marker id, web_ad_marker, which also holds an image banner
        // for the debug type.
        Activity web = harness.followNext();
        assertTrue(banner(web, R.id.web_ad_marker) instanceof ImageView);
    }

    @Test
    public void customBannerShowsTheBundledTagOnceLoadedAndOpensClicksOutside() throws Exception {
        MainActivity main = launchWith("custom");
        WebView ad = (WebView) main.adView;
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The bundled tag is loading, but the container shows nothing until the page reports
        // finished.
        assertNull(banner(main, R.id.ad_marker));

        pageFinished(ad);
        assertSame(ad, banner(main, R.id.ad_marker));

        // A link inside the ad goes through the client's override, and the test expects an
        // ACTION_VIEW intent for the same URL.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://localhost:8765/ads/landing");
        Intent outside = shadowOf(harness.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://localhost:8765/ads/landing", outside.getDataString());
    }

    @Test
    public void aduponBannerLoadsFromTheAdServerSetting() throws Exception {
        MainActivity main = launchWith("adupon");
        WebView ad = (WebView) main.adView;

        String url = shadowOf(ad).getLastLoadedUrl();
        // The prefix carries the network and site values from the ad server setting, and the
        // request checks that the stub server answers the full URL with 200.
        assertTrue(url.startsWith("http://localhost:8765/ads/f/local-network/local-site/0/"));
        HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, request.getResponseCode());
        request.disconnect();
        pageFinished(ad);
        assertSame(ad, banner(main, R.id.ad_marker));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void millennialBannerAsksForAnAdAndShows() throws Exception {
        MainActivity main = launchWith("millennial");

        MMAdView ad = (MMAdView) banner(main, R.id.ad_marker);
        // A single launch should make exactly one ad request, with the banner id from the config
        // and the screen's pixel width as its maximum.
        assertEquals(1, ad.getRequestCount());
        assertEquals("local-banner", ad.getApid());
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, ad.getMaxWidth());
    }

    @Test
    public void withoutANetworkNoBannerIsMade() throws Exception {
        // Airplane mode is set before launch, so adView stays null even for the debug type, which
        // shows an image banner in the first test.
        android.provider.Settings.Global.putInt(harness.app.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 1);
        MainActivity main = launchWith("debug");

        assertNull(main.adView);
        assertNull(banner(main, R.id.ad_marker));
    }
}
