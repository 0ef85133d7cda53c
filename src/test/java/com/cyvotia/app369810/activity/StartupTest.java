package com.cyvotia.app369810.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void launcherLeadsThroughSplashToThemedMainScreenOnPrimarySection() throws Exception {
        final Activity main = harness.launch();

        assertTrue(main instanceof MainActivity);
        TextView title = (TextView) main.findViewById(R.id.titletext);
        assertEquals("Cyvotia News", title.getText().toString());
        assertEquals(0xFF1F4E79, ((ColorDrawable) title.getBackground()).getColor());
        harness.waitUntil(() -> "News".equals(AppHarness.text(main, R.id.slider_text)));
        assertEquals("http://localhost:8765/feeds/news.rss",
                SystemManager.getInstance().getActivityNavigationModule().getLastAction().key);
    }
}
