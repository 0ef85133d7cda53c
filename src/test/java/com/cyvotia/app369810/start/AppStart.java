/*
 * Runs the whole app under Robolectric against StandInServer and prints each screen it reaches.
 * start() starts the server, prepares the host with setUpHost, then hands the package's launch
 * intent to run(). run() builds each activity the app starts, drives the main looper and prints a
 * dump from describe() whenever the screen changes. It stops after twenty rounds in a row with
 * neither a new activity nor a changed screen.
 */
package com.cyvotia.app369810.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app369810.media.audio.AudioService;
import com.cyvotia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: with the stand-in server up, runs the app from its LAUNCHER intent, follows
 * each activity it starts and prints each screen it shows until the app rests.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server reads its settings from stubs/data and writes what it receives under
        // target/standin-state, both relative to the working directory.
        StandInServer server = new StandInServer(new File("stubs/data"), new File("target/standin-state"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            setUpHost(app, server.getPort());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            run(app, launch);
        } finally {
            // Stopping in finally frees the port even when the run throws.
            server.stop();
        }
    }

    /**
     * The host's part, which a device does by itself: it has a device id, its player knows the
     * sample media, and binding to the audio service reaches the service it creates.
     */
    public static AudioService setUpHost(Application app, int port) {
        // This is the same id that SessionPingTest expects as udid in its pings.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        for (String media : new String[] {"council.mp3", "bridge.mp4"}) {
            // The shadow player needs MediaInfo for each source it plays; each sample gets a 60000
            // ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("http://localhost:" + port + "/media/" + media)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The service is created here because Robolectric starts no service on bindService; any
        // bind to this component then receives the binder from this instance's onBind.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioService.class), service.onBind(new Intent()));
        return service;
    }

    /** Starts the intent's activity, then each activity the app starts, printing their screens. */
    public static List<Activity> run(Application app, Intent intent) throws Exception {
        List<Activity> shown = new ArrayList<Activity>();
        Activity current = null;
        ActivityController<? extends Activity> controller = null;
        String lastScreen = "";
        int quiet = 0;
        // Each round sleeps 100 ms, so twenty quiet rounds end the run after roughly two seconds
        // without change.
        while (quiet < 20) {
            if (intent != null) {
                // Only intents with a component get here, because intents without one are dropped
                // below; asSubclass throws if the class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (controller != null) {
                    // The previous activity is paused and stopped as if it were covered, and
                    // destroyed only if it called finish; otherwise it stays alive behind the new
                    // one.
                    controller.pause().stop();
                    if (current.isFinishing()) {
                        controller.destroy();
                    }
                }
                controller = Robolectric.buildActivity(type, intent).setup();
                current = controller.get();
                shown.add(current);
                quiet = 0;
            }
            // The sleep lets work on other threads post to the main looper before idle() runs what
            // is queued.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // current is null if the first intent was null, and describe would then throw, so run
            // needs a launch intent with a component.
            String screen = describe(current);
            if (!screen.equals(lastScreen)) {
                System.out.println(screen);
                lastScreen = screen;
                quiet = 0;
            } else {
                quiet++;
            }
            // One intent is taken per round, so activities started together are followed in later
            // rounds, one at a time.
            intent = shadowOf(app).getNextStartedActivity();
            // An intent without a component names no class to build, so it is printed and skipped.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("[intent to another app] " + intent);
                intent = null;
            }
        }
        return shown;
    }

    /** The activity's name, its visible texts and its list rows. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        collect(activity.getWindow().getDecorView(), sb, "  ");
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb, String indent) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(indent).append(text).append('\n');
            }
        } else if (view instanceof ImageView) {
            if (((ImageView) view).getDrawable() != null) {
                sb.append(indent).append("[image]\n");
            }
        } else if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            // Only rows laid out as children are printed; adding getFirstVisiblePosition turns the
            // child index into the adapter position, so child 0 with first position 5 prints as
            // row 5.
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder rowText = new StringBuilder();
                collect(list.getChildAt(i), rowText, "");
                // A row holding "Title" and "Date" collects "Title\nDate\n", which trims and joins
                // to "row 0: Title|Date".
                sb.append(indent).append("row ").append(list.getFirstVisiblePosition() + i).append(": ")
                        .append(rowText.toString().trim().replace('\n', '|')).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb, indent);
            }
        }
    }
}
