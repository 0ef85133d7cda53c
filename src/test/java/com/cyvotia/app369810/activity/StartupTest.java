/*
 * Checks the launch path from the launcher: the themed main screen on its primary section, and the
 * splash timing with the stub server up and down. splash writes a splash URL into the owner
 * config, then starts the package's launch intent, so SplashActivity shows first. Timing is
 * wall-clock time from before the start until the splash starts its next activity.
 */
package com.cyvotia.app369810.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.model.ConfigEdits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    @Test
    public void launcherLeadsThroughSplashToThemedMainScreenOnPrimarySection() throws Exception {
        final Activity main = harness.launch();

        assertTrue(main instanceof MainActivity);
        TextView title = (TextView) main.findViewById(R.id.titletext);
        assertEquals("Cyvotia News", title.getText().toString());
        assertEquals(0xFF1F4E79, ((ColorDrawable) title.getBackground()).getColor());
        // Once the primary section loads, the slider reads News and the last navigation key is the
        // news feed URL.
        harness.waitUntil(() -> "News".equals(AppHarness.text(main, R.id.slider_text)));
        assertEquals("http://localhost:8765/feeds/news.rss",
                SystemManager.getInstance().getActivityNavigationModule().getLastAction().key);
    }

    /** Starts from the launcher with a splash page set in the owner's config. */
    private Activity splash() throws Exception {
        ConfigEdits.setSplashUrl(harness.ownerConfig(), "http://localhost:8765/splash");
        return harness.start(harness.app.getPackageManager().getLaunchIntentForPackage(harness.app.getPackageName()));
    }

    private long millisUntilTheNextScreen(long start) throws Exception {
        // Polls until any activity has been started, so the measured time includes the splash's
        // own setup.
        harness.waitUntil(() -> shadowOf(harness.app).peekNextStartedActivity() != null);
        return System.currentTimeMillis() - start;
    }

    @Test
    public void theSplashHoldsAtLeastItsMinimumWhileThePrimarySectionPreloads() throws Exception {
        long start = System.currentTimeMillis();
        Activity splash = splash();

        assertTrue(splash instanceof SplashActivity);
        ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(harness.app.getString(R.string.loading), ((TextView) screen.getChildAt(1)).getText().toString());
        long held = millisUntilTheNextScreen(start);
        // At least 1000 ms is the minimum hold, and under 4500 ms shows the splash moved on once
        // preloading succeeded.
        assertTrue("held " + held, held >= 1000 && held < 4500);
        final Activity main = harness.followNext();
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void withTheServerDownTheSplashGivesUpAfterItsMaximum() throws Exception {
        // With the server stopped preloading cannot finish, so the splash should hold at least
        // 5000 ms before opening the main screen.
        harness.stopServer();
        long start = System.currentTimeMillis();
        splash();

        long held = millisUntilTheNextScreen(start);

        assertTrue("held " + held, held >= 5000);
        assertTrue(harness.followNext() instanceof MainActivity);
    }
}
