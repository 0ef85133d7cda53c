/*
 * Tests which config the app runs with: the live config the test server serves for the build, a
 * copy kept from it, or the bundled asset. setUp renames the first section to "Headlines" in the
 * served live config, so the section name shows which source was used. firstSection reads that
 * name from the first item of the section list adapter.
 */
package com.cyvotia.app369810.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    @Before
    public void setUp() throws Exception {
        // the owner renames the first section in the build's live config
        AppHarness.edit(new File(new File(harness.data, "config"), "1.json"), "\"name\": \"News\"", "\"name\": \"Headlines\"");
    }

    private static String firstSection(Activity main) {
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        return ((ModuleInfo) sections.getAdapter().getItem(0)).getName();
    }

    @Test
    public void theLiveConfigIsUsedAndKeptForWhenTheHostIsDown() throws Exception {
        final Activity main = harness.launch();
        assertEquals("Headlines", firstSection(main));
        // Waits until the main screen shows the renamed section, so the live config has been
        // applied before the app is closed.
        harness.waitUntil(() -> "Headlines".equals(AppHarness.text(main, R.id.slider_text)));
        harness.close();
        // With the server down, the next launch can only get "Headlines" from the copy the first
        // launch kept.
        harness.stopServer();

        Activity offline = harness.launch();

        assertEquals("Headlines", firstSection(offline));
    }

    @Test
    public void withoutLiveOrKeptConfigTheBundledOneIsUsed() throws Exception {
        // Nothing is kept yet and the server is down, so only the bundled config is left.
        harness.stopServer();

        Activity main = harness.launch();

        assertEquals("News", firstSection(main));
        // The title bar shows the display name from the bundled config.
        assertEquals("Cyvotia News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
    }

    @Test
    public void aLiveConfigThatFailsToLoadIsNotKept() throws Exception {
        // Removes the build id from the served live config.
        AppHarness.edit(new File(new File(harness.data, "config"), "1.json"), "\"build\": { \"pk\": \"1\" }", "\"build\": {}");

        try {
            // Loading the served config must throw JSONException when the build id is missing.
            harness.ownerConfig();
            fail("a config without a build id loads");
        } catch (JSONException expected) {
            // the build id is required
        }

        // After the failed load no copy is written to config.json in the files directory.
        assertFalse(new File(harness.app.getFilesDir(), "config.json").exists());
    }
}
