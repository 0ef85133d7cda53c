/*
 * Checks how the app reacts to airplane mode. Turning it on must set the network state module to
 * AIRPLANE_MODE, make an image cache load report a fixed code to its listener, and make the
 * refresh menu item show an alert dialog. Turning it off must bring the state back to CONNECTED.
 */
package com.cyvotia.app369810.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.util.NetworkState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    private void airplaneMode(boolean on) throws Exception {
        // The global setting is written before the broadcast, so anything that reads it when the
        // broadcast arrives sees the new value; 1 means on and 0 off.
        Settings.Global.putInt(harness.app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        harness.broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    @Test
    public void airplaneModeSendsDownloadsDownTheirNoConnectionPath() throws Exception {
        Activity main = harness.launch();

        airplaneMode(true);
        assertEquals(NetworkState.AIRPLANE_MODE, SystemManager.getInstance().getNetworkStateModule().getNetworkState());
        // The AtomicInteger carries the code from the listener, which may run on another thread,
        // to the test thread; 0 means no call yet.
        final AtomicInteger result = new AtomicInteger();
        SystemManager.getInstance().getImageCacheModule().getImageCache().load("http://localhost:8765/images/quay.png", new ResultListener() {
            // Only onItem records the code, so a call to any other method leaves 0 and waitUntil
            // keeps waiting.
            public void onItem(Object item, Integer code) {
                result.set(code);
            }

            public void onItemUpdated(Object item, Integer code) {
            }

            public void onFailure(Exception e, Integer code) {
            }

            public void onMessage(String message) {
            }
        });
        harness.waitUntil(() -> result.get() != 0);
        assertEquals(268439824, result.get());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
        // getLatestAlertDialog returns null when no dialog was created, so this line throws if
        // refresh opened none.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        airplaneMode(false);
        assertEquals(NetworkState.CONNECTED, SystemManager.getInstance().getNetworkStateModule().getNetworkState());
    }
}
