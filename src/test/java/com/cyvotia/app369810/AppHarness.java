package com.cyvotia.app369810;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app369810.media.audio.AudioService;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.start.AppStart;
import com.cyvotia.app369810.util.ModuleLifecycle;
import com.cyvotia.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * A test's rule that runs the app as Android would: the stand-in server on a copy of stubs/data,
 * the launcher intent, each activity the app starts, and the app's background work waited out.
 * After the test the app is left and its process ends.
 */
public final class AppHarness extends ExternalResource {
    public final Application app = RuntimeEnvironment.getApplication();
    public File data;
    public StandInServer server;
    public AudioService audioService;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

    @Override
    protected void before() throws IOException {
        // Each test gets its own copy of stubs/data, so whatever the server writes to data or
        // state never touches the originals.
        data = Files.createTempDirectory("standin").toFile();
        copy(new File("stubs/data").toPath(), data.toPath());
        server = new StandInServer(data, new File(data, "state"));
        server.start();
        // setUpHost gets the server's port, so the server has to be started first.
        audioService = AppStart.setUpHost(app, server.getPort());
    }

    @Override
    protected void after() {
        close();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                // resolve takes a string, so the two paths need not share a file system.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** A file of the served data, to change what the server answers. */
    public File served(String path) {
        return new File(new File(data, "www"), path);
    }

    /** Changes the first {@code from} in a data file to {@code to}, as the file's owner would. */
    public static void edit(File file, String from, String to) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Pattern.quote and quoteReplacement make from and to literal, so characters such as . or
        // $ are not special; only the first match is changed.
        Files.write(file.toPath(), text.replaceFirst(Pattern.quote(from), Matcher.quoteReplacement(to)).getBytes(StandardCharsets.UTF_8));
    }

    public void stopServer() {
        server.stop();
    }

    public void startServer() throws IOException {
        server.start();
    }

    /** The app's config, loaded ahead of the start so that a test can change it as its owner would. */
    public AppConfig ownerConfig() throws Exception {
        // Starting the config module here loads the config before launch, so changes made to the
        // returned object are the ones the app starts with.
        SystemManager.getInstance().getConfigModule().start(app);
        return SystemManager.getInstance().getConfigModule().getAppConfig();
    }

    /** Starts the app from its launcher intent and follows it to the screen it rests on. */
    public Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        Activity next;
        // The loop ends only when a start asks for no further activity; a screen that keeps
        // starting others never lets it return.
        while ((next = followNext()) != null) {
            // keeps following until no activity is started
        }
        return current();
    }

    public Activity start(Intent intent) throws Exception {
        // The intent needs an explicit component; one with only an action throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Android's order: the screen in front pauses, the new one comes up, then the old one stops.
        ActivityController<? extends Activity> previous = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
        // A finishing screen is skipped because it is leaving rather than being covered.
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        // setup runs create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
        }
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity the app asked for last, or returns null when it asked for none. */
    public Activity followNext() throws Exception {
        idle();
        // getNextStartedActivity consumes the intent, so each request is started only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Delivers a broadcast to the receivers the manifest declares, as Android does. */
    public void broadcast(Intent intent) throws Exception {
        // Each receiver is made as a new instance through its no-argument constructor, as the
        // system does.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
        idle();
    }

    public Activity current() {
        return controllers.get(controllers.size() - 1).get();
    }

    public ActivityController<? extends Activity> currentController() {
        return controllers.get(controllers.size() - 1);
    }

    /** Runs what the main thread has queued, letting its clock (and so animations) move on. */
    public void idle() {
        // idleFor moves the main looper's clock 100 ms forward and runs whatever falls due,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets background work and the main thread run until the condition holds. */
    public void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds; each round runs the main looper, then sleeps 50 ms so
        // background threads can post work.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** Waits for an outcome dialog (not a progress one) and gives its message. */
    public String waitForOutcomeDialog() throws Exception {
        // ProgressDialog extends AlertDialog, so it has to be excluded explicitly.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false when the view or any of its ancestors is not visible, or when it is not
        // attached.
        return view != null && view.isShown();
    }

    /**
     * Leaves the app as back does: each screen, newest first, comes to the front again if it was
     * covered, finishes, stops and is destroyed. Then the server stops.
     */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            final ActivityController<? extends Activity> controller = controllers.get(i);
            if (!controller.get().isFinishing()) {
                // Every screen but the newest was stopped when it was covered, so it is restarted
                // and resumed before it finishes.
                if (i < controllers.size() - 1) {
                    quietly(controller::restart);
                    quietly(controller::resume);
                }
                controller.get().finish();
            }
            // Each step may throw if the activity has already passed it; quietly lets the
            // remaining steps still run.
            quietly(controller::pause);
            quietly(controller::stop);
            quietly(controller::destroy);
        }
        controllers.clear();
        endProcess();
        server.stop();
    }

    /** The app's process ends: the modules it left running stop, and the next start begins anew. */
    private void endProcess() {
        SystemManager manager = SystemManager.getInstance();
        // Keys go from loggerKey to feedKey in steps of 10; a key with no module is skipped.
        for (int key = SystemManager.loggerKey; key <= SystemManager.feedKey; key += 10) {
            final ModuleLifecycle module = manager.findComponent(key);
            if (module != null) {
                quietly(() -> {
                    try {
                        module.stop(app);
                    } catch (IOException e) {
                        // Wrapped as unchecked so quietly swallows it along with the rest.
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
        // onDestroy runs after every module has stopped, so the next start builds the manager
        // anew.
        manager.onDestroy(app);
    }

    private static void quietly(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException ignored) {
            // the activity had already passed that step
        }
    }
}
