/*
 * Checks the analytics and crash reporting done at launch and after. The Crittercism id and APP_ID
 * metadata must be set, and FlurryAgent must record a session start and then a SESSION event that
 * contains BUILD_ID=1. A reported error must add an onError line, and pausing the activity must
 * end the session.
 */
package com.cyvotia.app369810.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.error.ErrorReporter;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    private static List<String> callsSince(int before) {
        List<String> calls = FlurryAgent.getCalls();
        return calls.subList(before, calls.size());
    }

    @Test
    public void sessionsFollowTheForegroundAndErrorsAreReported() throws Exception {
        // FlurryAgent's call list is static, so callsSince counts only calls made after this size;
        // the indexes 0 to 3 need no other call to come between these.
        int before = FlurryAgent.getCalls().size();
        harness.launch();

        assertEquals("local-crittercism-app", Crittercism.getAppId());
        assertEquals("369810", Crittercism.getMetadata().getString("APP_ID"));
        List<String> started = callsSince(before);
        assertEquals("onStartSession local-flurry-key", started.get(0));
        assertTrue(started.get(1).startsWith("onEvent SESSION {"));
        assertTrue(started.get(1).contains("BUILD_ID=1"));

        ErrorReporter.reportError(new IllegalStateException("boom"));
        assertEquals("onError boom IllegalStateException", callsSince(before).get(2));

        harness.currentController().pause();
        assertEquals("onEndSession", callsSince(before).get(3));
        harness.currentController().resume();
    }
}
