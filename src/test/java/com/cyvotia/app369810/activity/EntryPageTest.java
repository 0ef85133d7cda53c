/*
 * Walks from the main feed list into entry pages and checks the rendered HTML, the share and
 * open-link menu items, the map and video screens reached from entry links, the social bar, and
 * recovery when an entry is gone. Each test launches the main screen and waits for the four feed
 * rows, then taps a row and follows the WebViewActivity that starts. Entry HTML is read from the
 * last loadDataWithBaseURL call recorded on the web view, and links are driven through the client
 * the page installed. Two tests blank a description in the served feed before launch to change how
 * an entry opens.
 */
package com.cyvotia.app369810.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.map.MarkerOverlay;
import com.cyvotia.app369810.model.ConfigEdits;
import com.cyvotia.app369810.social.WebViewEntityLoader;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeUI;
import com.google.android.maps.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
    @Rule
    public final AppHarness harness = new AppHarness();
    /**
     * Set by launchMain and read by openEntry, so launchMain must run first in every test.
     */
    private Activity main;

    private void launchMain() throws Exception {
        main = harness.launch();
        final ListView list = (ListView) main.findViewById(R.id.feedview);
        // Rows are filled after launch, so a tap before the count reaches four could miss its
        // entry.
        harness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    /** Taps the row and follows the app to the entry page. */
    private WebViewActivity openEntry(int row) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Position and id are both the row index, and no row view is passed.
        list.performItemClick(null, row, row);
        return (WebViewActivity) harness.followNext();
    }

    private static String page(WebViewActivity web) {
        WebView view = (WebView) web.findViewById(R.id.feed_entry_webview);
        // The page is given to the web view as data, not as a URL, so the HTML comes from that
        // recorded call.
        return ((ShadowWebView) shadowOf(view)).getLastLoadDataWithBaseURL().data;
    }

    /** Follows a link of the page as the web view would. */
    private static void tapLink(WebViewActivity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.feed_entry_webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** A browser on the device, so that web links resolve. */
    private void installBrowser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // The resolver matches only this ACTION_VIEW URL, so the open-link item falls back to its
        // dialog for any other link.
        shadowOf(harness.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/news/harbour-festival")), browser);
    }

    @Test
    public void anEntryOpensAndRendersWithItsMediaButtons() throws Exception {
        launchMain();
        WebViewActivity web = openEntry(0);

        // Row 0 opens with both the feed URL and the entry URL as extras.
        assertEquals("http://localhost:8765/feeds/news.rss", web.getIntent().getStringExtra("url"));
        assertEquals("http://localhost:8765/news/harbour-festival", web.getIntent().getStringExtra("entry_url"));
        String html = page(web);
        assertTrue(html.contains("Harbour festival opens"));
        assertTrue(html.contains("Ana Berg"));
        assertTrue(html.contains("11 Dec 2026"));
        assertTrue(html.contains("a.button"));
        assertTrue(html.contains("rgb(13,71,161)"));
        // Row 0 has no video and gets no play link, while row 2 carries bridge.mp4 and gets one.
        assertFalse(html.contains("playvideo://"));

        assertTrue(page(openEntryAgain(2)).contains("playvideo://"));
    }

    private WebViewActivity openEntryAgain(int row) throws Exception {
        // The open entry page is paused, stopped and finished so that the next row tap starts a
        // fresh entry page from the main list.
        harness.currentController().pause().stop();
        harness.currentController().get().finish();
        return openEntry(row);
    }

    @Test
    public void shareAndOpenLinkStartTheirIntents() throws Exception {
        launchMain();
        WebViewActivity web = openEntry(0);

        web.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_share));
        Intent chooser = shadowOf(harness.app).getNextStartedActivity();
        // The share intent comes wrapped in a chooser and is taken out of EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share text is the entry title, the entry URL, then the app URL in a shared-from note.
        assertEquals("Harbour festival opens http://localhost:8765/news/harbour-festival (shared from http://localhost:8765/app)",
                share.getStringExtra(Intent.EXTRA_TEXT));

        web.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_link));
        // With no browser installed the first tap shows a dialog, and after installBrowser the
        // same item starts a view intent for the entry URL.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        installBrowser();
        web.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_link));
        Intent view = shadowOf(harness.app).getNextStartedActivity();
        assertEquals("http://localhost:8765/news/harbour-festival", view.getDataString());
    }

    /** The device's geocoder, knowing one address. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns one fixed address at whatever coordinates are asked, ignoring maxResults, so
            // every reverse lookup finds Stephansplatz.
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Stephansplatz 1");
            address.setLocality("Wien");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void mapButtonShowsTheMarkerAndFindsTheAddress() throws Exception {
        launchMain();
        WebViewActivity web = openEntry(3);
        // Row 3 is the entry that carries the feed's geo point.
        tapLink(web, "showmap://this-does-not-matter");
        Activity map = harness.followNext();

        assertTrue(map instanceof MapViewActivity);
        MapView mapView = (MapView) map.findViewById(R.id.feed_map_view);
        MarkerOverlay marker = (MarkerOverlay) mapView.getOverlays().get(0);
        assertEquals(1, marker.size());
        // Latitude 48.2082 from the feed, times 1,000,000 for E6 units, gives 48208200.
        assertEquals(48208200, mapView.getController().getCenter().getLatitudeE6());

        map.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address));
        Intent geo = shadowOf(harness.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The find-address item builds a geo:0,0 query from the shadowed geocoder's address.
        assertTrue(geo.getDataString().startsWith("geo:0,0?q="));
        assertTrue(geo.getDataString().contains("Stephansplatz"));
    }

    @Test
    public void anEntryWithOnlyAGeoPointGoesStraightToTheMap() throws Exception {
        // Blanking row 3's description leaves it with only a geo point, so tapping it starts the
        // map for a result and shows no page.
        AppHarness.edit(harness.served("feeds/news.rss"), "<description>The square is open again after the works.</description>", "");
        launchMain();
        openEntry(3);

        Intent map = shadowOf(harness.app).getNextStartedActivityForResult().intent;
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("16.3738", map.getStringExtra("long"));
    }

    @Test
    public void anEntryWithoutContentStillOpens() throws Exception {
        // Row 1 loses its description, and its page still renders with the title.
        AppHarness.edit(harness.served("feeds/news.rss"), "<description>Twenty minutes on where the money goes.</description>", "");
        launchMain();

        assertTrue(page(openEntry(1)).contains("Podcast: the council budget"));
    }

    @Test
    public void videoPlaysPausesHidesItsControlsAndReportsAnError() throws Exception {
        launchMain();
        WebViewActivity web = openEntry(2);
        // The link's host is ignored, and the video is the entry's own bridge.mp4.
        tapLink(web, "playvideo://this-does-not-matter");
        final VideoViewActivityNew video = (VideoViewActivityNew) harness.followNext();

        assertEquals("http://localhost:8765/media/bridge.mp4", shadowOf(video.videoView).getVideoURIString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
        // With playback stopped, a 5 percent buffer update leaves the video paused and a 40
        // percent one resumes it; idle runs the posted work between updates.
        video.progressThread.stopPlayback();
        video.progressThread.onBufferUpdate(5f);
        harness.idle();
        assertFalse(video.videoView.isPlaying());
        video.progressThread.onBufferUpdate(40f);
        harness.idle();
        assertTrue(video.videoView.isPlaying());

        ImageButton play = (ImageButton) video.findViewById(R.id.btn_video_play);
        // Each click on the play button toggles playback.
        play.performClick();
        assertFalse(video.videoView.isPlaying());
        play.performClick();
        assertTrue(video.videoView.isPlaying());

        // while playing, the controls hide 5 s after the last touch, and a touch brings them back
        harness.waitUntil(() -> !video.controlsVisible);
        video.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(video.controlsVisible);

        // An error callback from the player shows an alert dialog.
        shadowOf(video.videoView).getOnErrorListener().onError(null, 1, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(video.getString(R.string.video_error_message));
    }

    @Test
    public void withSocializeOnTheEntryShowsTheSocialBarWhichReopensIt() throws Exception {
        launchMain();
        // Socialize is turned on in the live config after launch but before the entry opens, so
        // the entry page builds the bar.
        ConfigEdits.enableSocialize(SystemManager.getInstance().getConfigModule().getAppConfig(), "key", "secret");
        WebViewActivity web = openEntry(0);

        View bar = web.getWindow().getDecorView().findViewWithTag(SocializeUI.ACTION_BAR_TAG);
        assertEquals("Harbour festival opens", ((TextView) bar).getText().toString());
        assertTrue(web.findViewById(R.id.feed_entry_webview) != null);

        // The entity key is the entry URL and its metadata the feed URL, which the loader uses to
        // reopen WebViewActivity with the same entry_url.
        Entity shared = Entity.newInstance("http://localhost:8765/news/harbour-festival", "Harbour festival opens");
        shared.setMetaData("http://localhost:8765/feeds/news.rss");
        WebViewEntityLoader loader = new WebViewEntityLoader();
        assertTrue(loader.canLoad(web, shared));
        loader.loadEntity(web, shared);
        Intent again = shadowOf(harness.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("http://localhost:8765/news/harbour-festival", again.getStringExtra("entry_url"));
    }

    @Test
    public void anEntryNoLongerStoredLeadsBackToTheMainScreen() throws Exception {
        launchMain();
        // removed is not among the stored entries, so the page finishes at once and starts
        // MainActivity.
        Intent gone = new Intent(harness.app, WebViewActivity.class);
        gone.putExtra("url", "http://localhost:8765/feeds/news.rss");
        gone.putExtra("entry_url", "http://localhost:8765/news/removed");

        Activity web = harness.start(gone);

        assertTrue(web.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(harness.app).getNextStartedActivity().getComponent().getClassName());
    }
}
