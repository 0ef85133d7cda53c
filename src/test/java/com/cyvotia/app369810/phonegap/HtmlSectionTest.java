/*
 * Robolectric tests of the section opened from the /about action URL. Opening it through the
 * navigation module must start a PhoneGapTabActivity, and the PhoneGapActivity it hosts must load
 * the bundled asset page with JavaScript on. Picking a row in its section list must finish the tab
 * activity, and its result, handed back to the main activity, must switch the slider title to
 * "Updates". A second case turns on custom ads and checks that the tab activity can be finished
 * and destroyed right after it opens.
 */
package com.cyvotia.app369810.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.model.ConfigEdits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlSectionTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    @Test
    public void theHtmlSectionShowsTheBundledPageAndASectionPickedThereOpens() throws Exception {
        final Activity main = harness.launch();
        SystemManager.getInstance().getActivityNavigationModule().openAction((BaseActivity) main,
                "http://localhost:8765/about", "About", -100);
        PhoneGapTabActivity tabs = (PhoneGapTabActivity) harness.followNext();

        assertEquals("About", AppHarness.text(tabs, R.id.slider_text));
        // Robolectric runs no activities inside a tab, so the page its tab hosts is started here
        // with the tab's extras, as the tab's activity group would.
        PhoneGapActivity html = Robolectric.buildActivity(PhoneGapActivity.class,
                new Intent(harness.app, PhoneGapActivity.class).putExtras(tabs.getIntent())).setup().get();
        // The WebView must end on the asset URL, not the /about URL passed to openAction, so the
        // page comes from the app's assets.
        assertEquals("file:///android_asset/www/index.html", shadowOf(html.webView).getLastLoadedUrl());
        assertTrue(html.webView.getSettings().getJavaScriptEnabled());

        ListView sections = (ListView) tabs.findViewById(R.id.section_list);
        // Position 1 and id 1 pick the second row; the row view is null, so the click listener
        // must not use its view argument.
        sections.performItemClick(null, 1, 1);
        assertTrue(tabs.isFinishing());
        // Robolectric does not pass results between activities by itself, so the main activity's
        // request intent and the tab's result code are handed back by hand, with null data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(tabs).getResultCode(), null);

        harness.waitUntil(() -> "Updates".equals(AppHarness.text(main, R.id.slider_text)));
    }

    @Test
    public void leavingTheSectionBeforeItsAdHasLoadedIsClean() throws Exception {
        ConfigEdits.setAdType(harness.ownerConfig(), "custom");
        final Activity main = harness.launch();
        SystemManager.getInstance().getActivityNavigationModule().openAction((BaseActivity) main,
                "http://localhost:8765/about", "About", -100);
        PhoneGapTabActivity tabs = (PhoneGapTabActivity) harness.followNext();

        tabs.finish();
        // In Robolectric, finish() alone only marks the activity as finishing, so the controller
        // is driven through pause, stop and destroy to run those callbacks.
        harness.currentController().pause().stop().destroy();

        assertTrue(tabs.isDestroyed());
    }
}
