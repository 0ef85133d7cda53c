/*
 * Tests the outcome of running ab on a VideoAd built by ad() against StandInServer, reading the
 * MillennialMediaSettings preferences of a bare activity. When all the images exist, the download
 * must clear pendingDownload, reset downloadAttempts to 0 and store "bridge-ad" as
 * lastDownloadedAdName. When one image is missing, pendingDownload must stay set and the attempts
 * must rise from 2 to 3.
 */
package com.millennialmedia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cyvotia.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdTaskTest {
    private StandInServer server;
    private MMAdView adView;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server and tearDown stops it, so the port is free for the next
        // test.
        server = new StandInServer(new File("stubs/data"), new File("target/standin-state"));
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hashtable<String, String> options = new Hashtable<String, String>();
        options.put("width", "320");
        options.put("height", "50");
        adView = new MMAdView(activity, "apid", "MMBannerAdBottom", -1, options);
        // Mode 0 is Context.MODE_PRIVATE; the assertions read the same preferences the download
        // updates.
        settings = activity.getSharedPreferences("MillennialMediaSettings", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VideoAd ad(String... images) {
        VideoAd ad = new VideoAd();
        ad.b = "bridge-ad";
        ad.f = "http://localhost:8765/media/bridge.mp4";
        for (String image : images) {
            VideoImage videoImage = new VideoImage();
            // Each name becomes an image URL on the server; the second test depends on missing.png
            // not being served.
            videoImage.a = "http://localhost:8765/images/" + image;
            ad.p.add(videoImage);
        }
        return ad;
    }

    private void download(VideoAd ad) throws Exception {
        new ab(new u(adView)).execute(new VideoAd[] {ad});
        // Polls at most 200 times 20 ms, about four seconds, and idles the main looper each time
        // so posted callbacks run. If getLastDownload is still null after that, the later
        // assertTrue or assertFalse throws a NullPointerException when unboxing it.
        for (int i = 0; i < 200 && adView.getLastDownload() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCompleteDownloadClearsPendingAndResetsAttempts() throws Exception {
        // Starting from 2 makes the reset to 0 visible.
        settings.edit().putInt("downloadAttempts", 2).commit();

        download(ad("quay.png", "roofs.png"));

        assertTrue(adView.getLastDownload());
        assertFalse(settings.getBoolean("pendingDownload", true));
        assertEquals(0, settings.getInt("downloadAttempts", -1));
        assertEquals("bridge-ad", settings.getString("lastDownloadedAdName", null));
        assertFalse(d.a(adView.getContext()).isDownloading("MMBannerAdBottom"));
    }

    @Test
    public void aMissingImageLeavesThePendingDownloadAndCountsTheAttempt() throws Exception {
        // With the same starting count of 2, a single failed download must leave 3.
        settings.edit().putInt("downloadAttempts", 2).commit();

        download(ad("quay.png", "missing.png", "roofs.png"));

        assertFalse(adView.getLastDownload());
        assertTrue(settings.getBoolean("pendingDownload", false));
        assertEquals(3, settings.getInt("downloadAttempts", -1));
        assertEquals("bridge-ad", settings.getString("lastDownloadedAdName", null));
    }
}
