/*
 * At start, sets up Crittercism crash reporting with ids from the config store and attaches app
 * metadata when the app id is positive. It also wraps Flurry session tracking around the app's
 * foreground and background transitions. Flurry calls happen only while the flurry.enabled
 * property is true. sessionStarted records whether a session is open, so errors are logged and
 * sessions are ended only between onForeground and onBackground.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.model.AppProperties;
import com.cyvotia.app369810.text.StackTraces;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sets up Crittercism and tracks Flurry sessions and errors.
 */
public final class AnalyticsModule extends ModuleBase {
    /**
     * Read lazily from the flurry.id property and kept for the module's lifetime.
     */
    private String flurryId = null;
    private boolean sessionStarted = false;
    private static final AnalyticsModule instance = new AnalyticsModule();

    @Override
    protected final boolean initialize(final Context context) {
        // Called here for its side effect of caching the Flurry id.
        getFlurryId();
        String id = SystemManager.getInstance().getConfigModule().getConfigStore().getProperty("crittercism.id");
        String key = SystemManager.getInstance().getConfigModule().getConfigStore().getProperty("crittercism.key");
        String secret = SystemManager.getInstance().getConfigModule().getConfigStore().getProperty("crittercism.secret");

        Crittercism.init(context.getApplicationContext(), id, key, secret, new boolean[0]);

        // Failures while building the metadata, such as a JSONException from put, are reported but
        // do not stop the module from starting.
        try {
            AppConfig config = SystemManager.getInstance().getConfigModule().getAppConfig();
            // non-positive app ids are treated as invalid
            int app = config.getAppId();
            if (app > 0) {
                JSONObject json = new JSONObject();
                json.put("APP_ID", String.valueOf(app));
                json.put("BUILD_ID", config.getBuildId());
                json.put("USER_ID", config.getUser());
                json.put("Display name", config.getDisplayName());
                json.put("Revision", config.getVersion());
                Crittercism.setMetadata(json);
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }

        return true;
    }

    /**
     * Does nothing unless Flurry is enabled and a session is open. A null message falls back to
     * the exception's simple class name. The stack trace is cut to its first 255 characters, so a
     * 300-character trace sends 255 and a trace of exactly 255 goes through whole.
     */
    public final void logException(final Throwable t) {
        if (isFlurryEnabled() && sessionStarted) {
            String message = t.getMessage();
            if (message == null) {
                message = t.getClass().getSimpleName();
            }
            String stackTrace = StackTraces.stackTraceToString(t);
            if (null == stackTrace || stackTrace.length() <= 255) {
                FlurryAgent.onError(message, stackTrace, t.getClass().getSimpleName());
            } else {
                FlurryAgent.onError(message, stackTrace.substring(0, 255), t.getClass().getSimpleName());
            }
        }
    }

    /**
     * Start up BaseActivity lifecycle logging
     *
     * @param context Activity context
     */
    @Override
    public final void onForeground(final Context context) {
        super.onForeground(context);
        if (isFlurryEnabled()) {
            LoggerModule.getLogger().info("Flurry start session");
            FlurryAgent.onStartSession(context, getFlurryId());
            AppConfig config = SystemManager.getInstance().getConfigModule().getAppConfig();
            // non-positive app ids are treated as invalid
            int app = config.getAppId();
            if (app > 0) {
                // The same app fields used for the Crittercism metadata are sent as a SESSION
                // event at the start of each foreground session.
                Map flurryParams = new HashMap();
                flurryParams.put("APP_ID", String.valueOf(app));
                flurryParams.put("BUILD_ID", config.getBuildId());
                flurryParams.put("USER_ID", config.getUser());
                flurryParams.put("Display name", config.getDisplayName());
                flurryParams.put("Revision", config.getVersion());
                FlurryAgent.onEvent("SESSION", flurryParams);
            }
            sessionStarted = true;
        }
    }

    /**
     * End graceful BaseActivity lifecycle logging
     *
     * @param context Activity context
     */
    @Override
    public final void onBackground(final Context context) {
        super.onBackground(context);
        // Ends only a session that this module started. A background call with no earlier
        // foreground is ignored.
        if (isFlurryEnabled() && sessionStarted) {
            LoggerModule.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);
            sessionStarted = false;
        }
    }

    private final String getFlurryId() {
        if (null == flurryId) {
            flurryId = SystemManager.getInstance().getConfigModule().getConfigStore().getProperty("flurry.id");
        }
        return flurryId;
    }

    /**
     * Returns false when the config store has not been loaded yet or has been cleared by
     * ConfigModule's stop.
     */
    private static boolean isFlurryEnabled() {
        final AppProperties config = SystemManager.getInstance().getConfigModule().getConfigStore();
        return null != config ? config.getBooleanProperty("flurry.enabled") : false;
    }
}
