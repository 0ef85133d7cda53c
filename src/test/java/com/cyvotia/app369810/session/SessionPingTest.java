/*
 * Tests the session pings the app sends on start. The server's pings.log holds one raw query per
 * accepted ping, and the files that SessionFileFilter matches are sessions not yet sent. With the
 * server down, the session file must stay until the next start, which must then send two pings.
 */
package com.cyvotia.app369810.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.text.Md5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionPingTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    private List<String> pings() throws Exception {
        File log = new File(harness.server.getStateDir(), "pings.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : java.util.Collections.<String>emptyList();
    }

    private int sessionFiles() {
        return harness.app.getFilesDir().listFiles(new SessionFileFilter()).length;
    }

    @Test
    public void eachStartSendsAKeyedPingAndDeletesItsSession() throws Exception {
        harness.launch();

        harness.waitUntil(() -> pings().size() == 1 && sessionFiles() == 0);
        // The key is the upper-case MD5 of the salt, device id and app id, the same formula the
        // server uses to accept a ping.
        String key = Md5Util.md5("SESSION_SALT" + "358240051111110" + "369810").toUpperCase();
        assertEquals("udid=358240051111110&app=369810&build=1&k=" + key, pings().get(0));
    }

    @Test
    public void aSessionThatCouldNotBeSentGoesAtTheNextStart() throws Exception {
        harness.stopServer();
        harness.launch();
        harness.waitUntil(() -> sessionFiles() == 1);
        Thread.sleep(500);
        assertEquals(1, sessionFiles());
        harness.close();

        harness.startServer();
        harness.launch();

        harness.waitUntil(() -> pings().size() == 2 && sessionFiles() == 0);
    }
}
