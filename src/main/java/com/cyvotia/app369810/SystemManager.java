/*
 * Keeps one process-wide registry of fourteen lifecycle components keyed by int, filled lazily by
 * getInstance and reached through typed getters. Each lifecycle call is passed on to every
 * registered component: front to back of the registration list for create, start, foreground and
 * background, and back to front for stop and destroy. The reversed list is built only in onCreate,
 * so onCreate must run before stop or onDestroy reach anything. Each per-component call has its
 * own try block, so a failing component is reported and the rest still run. onDestroy empties the
 * registry and clears the flag, so the next getInstance registers new component objects.
 */
package com.cyvotia.app369810;

import android.content.Context;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.util.ActivityNavigationModule;
import com.cyvotia.app369810.util.AdsModule;
import com.cyvotia.app369810.util.AnalyticsModule;
import com.cyvotia.app369810.util.CompatModule;
import com.cyvotia.app369810.util.ConfigModule;
import com.cyvotia.app369810.util.DatabaseModule;
import com.cyvotia.app369810.util.FeedModule;
import com.cyvotia.app369810.util.FlipperNavigator;
import com.cyvotia.app369810.util.ImageCacheModule;
import com.cyvotia.app369810.util.LoggerModule;
import com.cyvotia.app369810.util.MessageDispatcherModule;
import com.cyvotia.app369810.util.ModuleLifecycle;
import com.cyvotia.app369810.util.NetworkStateModule;
import com.cyvotia.app369810.util.PreferencesComponent;
import com.cyvotia.app369810.util.SessionModule;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements ModuleLifecycle {

    // Keys under which the components are registered and looked up.
    public static int loggerKey = 10;
    /**
     * The keys are non-final statics read both at registration and at lookup, so changing one
     * after getInstance has run makes its getter miss the component registered under the old
     * value.
     */
    public static int preferencesKey = 20;
    public static int configKey = 30;
    public static int compatKey = 40;
    public static int imageCacheKey = 50;
    public static int messageDispatcherKey = 60;
    public static int activityNavigationKey = 70;
    public static int adsKey = 80;
    public static int analyticsKey = 90;
    public static int flipperNavigatorKey = 100;
    public static int sessionKey = 110;
    public static int networkStateKey = 120;
    public static int databaseKey = 130;
    public static int feedKey = 140;

    /**
     * Created eagerly when the class loads; the components are added on the first getInstance
     * call, not here.
     */
    private static SystemManager instance = new SystemManager();
    /**
     * Raw TreeMap keyed by autoboxed Integer; registering a key twice replaces the map entry while
     * both objects stay in registrationOrder.
     */
    private Map componentsByKey = new TreeMap();
    /**
     * Forward order used by onCreate, start, onForeground and onBackground.
     */
    private List registrationOrder =
            Collections.synchronizedList(new LinkedList());
    /**
     * Reverse copy of registrationOrder, rebuilt at each onCreate and walked by stop and
     * onDestroy; it stays empty until the first onCreate.
     */
    private List destroyOrder =
            Collections.synchronizedList(new LinkedList());
    private boolean initialized = false;

    /**
     * Private so the eager instance is the only one.
     */
    private SystemManager() {
    }

    /**
     * Not synchronized, so two threads reaching this before the flag is set could both register
     * the components. Registration order matters: create, start, resume and pause walk it front
     * to back, stop and destroy back to front, so databaseKey is registered before
     * messageDispatcherKey despite its higher key.
     */
    public static SystemManager getInstance() {
        if (!instance.initialized) {
            instance.register(loggerKey, new LoggerModule());
            instance.register(preferencesKey, new PreferencesComponent());
            instance.register(configKey, new ConfigModule());
            instance.register(compatKey, new CompatModule());
            instance.register(imageCacheKey, new ImageCacheModule());
            instance.register(databaseKey, new DatabaseModule());
            instance.register(messageDispatcherKey, new MessageDispatcherModule());
            instance.register(activityNavigationKey, new ActivityNavigationModule());
            instance.register(adsKey, new AdsModule());
            instance.register(analyticsKey, new AnalyticsModule());
            instance.register(flipperNavigatorKey, new FlipperNavigator());
            instance.register(sessionKey, new SessionModule());
            instance.register(networkStateKey, new NetworkStateModule());
            instance.register(feedKey, new FeedModule());
            // Set only after all fourteen registrations; onDestroy resets it so a later call
            // registers fresh objects.
            instance.initialized = true;
        }
        return instance;
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    public final LoggerModule getLoggerModule() {
        return (LoggerModule) findComponent(loggerKey);
    }

    public final PreferencesComponent getPreferencesComponent() {
        return (PreferencesComponent) findComponent(preferencesKey);
    }

    public final ConfigModule getConfigModule() {
        return (ConfigModule) findComponent(configKey);
    }

    public final CompatModule getCompatModule() {
        return (CompatModule) findComponent(compatKey);
    }

    public final ImageCacheModule getImageCacheModule() {
        return (ImageCacheModule) findComponent(imageCacheKey);
    }

    public final MessageDispatcherModule getMessageDispatcherModule() {
        return (MessageDispatcherModule) findComponent(messageDispatcherKey);
    }

    public final ActivityNavigationModule getActivityNavigationModule() {
        return (ActivityNavigationModule) findComponent(activityNavigationKey);
    }

    public final AdsModule getAdsModule() {
        return (AdsModule) findComponent(adsKey);
    }

    public final AnalyticsModule getAnalyticsModule() {
        return (AnalyticsModule) findComponent(analyticsKey);
    }

    public final FlipperNavigator getFlipperNavigator() {
        return (FlipperNavigator) findComponent(flipperNavigatorKey);
    }

    public final NetworkStateModule getNetworkStateModule() {
        return (NetworkStateModule) findComponent(networkStateKey);
    }

    public final DatabaseModule getDatabaseModule() {
        return (DatabaseModule) findComponent(databaseKey);
    }

    public final FeedModule getFeedModule() {
        return (FeedModule) findComponent(feedKey);
    }

    public final SessionModule getSessionModule() {
        return (SessionModule) findComponent(sessionKey);
    }

    /**
     * The map serves lookups and the list keeps call order; both are needed because a TreeMap
     * iterates by key, which would put messageDispatcherKey (60) before databaseKey (130).
     */
    private void register(int key, ModuleLifecycle component) {
        componentsByKey.put(key, component);
        registrationOrder.add(component);
    }

    /**
     * Returns null for a key with no component; the typed getters pass that null through their
     * cast, while a component of another type under a key makes their cast throw
     * ClassCastException.
     */
    public final ModuleLifecycle findComponent(int key) {
        return (ModuleLifecycle) componentsByKey.get(key);
    }

    @Override
    public final synchronized void onCreate(Context applicationContext) {
        // components are destroyed in the reverse order of their registration
        destroyOrder.clear();
        // Copying and then reversing gives stop and onDestroy the opposite order: with the logger
        // registered first and the feed last, destroy handles the feed first and the logger last.
        destroyOrder.addAll(registrationOrder);
        Collections.reverse(destroyOrder);
        Iterator iterator = registrationOrder.iterator();
        while (iterator.hasNext()) {
            ModuleLifecycle component = (ModuleLifecycle) iterator.next();
            try {
                LoggerModule.getLogger().info("Creating " + component.getClass().getSimpleName());
                // Each component is started and then created inside one try, so if start throws,
                // onCreate is skipped for that component.
                component.start(applicationContext);
                component.onCreate(applicationContext);
            } catch (Exception e) {
                // The error is reported and the loop moves on to the next component.
                ErrorReporter.reportError(e);
            }
        }
        LoggerModule.getLogger().info("System Manager Created");
    }

    @Override
    public final synchronized void onDestroy(Context applicationContext) {
        // destroyOrder is not cleared below, so it still holds these same objects until the next
        // onCreate rebuilds it.
        Iterator iterator = destroyOrder.iterator();
        while (iterator.hasNext()) {
            ModuleLifecycle component = (ModuleLifecycle) iterator.next();
            try {
                LoggerModule.getLogger().info("Destroying " + component.getClass().getSimpleName());
                component.onDestroy(applicationContext);
            } catch (Exception e) {
                ErrorReporter.reportError(e);
            }
        }
        // After this every getter returns null until getInstance registers the components again.
        componentsByKey.clear();
        registrationOrder.clear();
        // Lets the next getInstance call register new component instances.
        initialized = false;
        LoggerModule.getLogger().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void start(Context applicationContext) {
        // Unlike onCreate, only start is called on each component here, with no onCreate.
        Iterator iterator = registrationOrder.iterator();
        while (iterator.hasNext()) {
            ModuleLifecycle component = (ModuleLifecycle) iterator.next();
            try {
                component.start(applicationContext);
            } catch (Exception e) {
                ErrorReporter.reportError(e);
            }
        }
    }

    @Override
    public final synchronized void onForeground(Context applicationContext) {
        Iterator iterator = registrationOrder.iterator();
        while (iterator.hasNext()) {
            ModuleLifecycle component = (ModuleLifecycle) iterator.next();
            try {
                component.onForeground(applicationContext);
            } catch (Exception e) {
                ErrorReporter.reportError(e);
            }
        }
    }

    @Override
    public final synchronized void onBackground(Context applicationContext) {
        Iterator iterator = registrationOrder.iterator();
        while (iterator.hasNext()) {
            ModuleLifecycle component = (ModuleLifecycle) iterator.next();
            try {
                component.onBackground(applicationContext);
            } catch (Exception e) {
                ErrorReporter.reportError(e);
            }
        }
    }

    @Override
    public final synchronized void stop(Context applicationContext) {
        // Teardown: the reverse of the registration order, so a module stops before those it uses.
        Iterator iterator = destroyOrder.iterator();
        // destroyOrder is filled only by onCreate, so before the first onCreate this loop visits
        // nothing.
        while (iterator.hasNext()) {
            ModuleLifecycle component = (ModuleLifecycle) iterator.next();
            try {
                component.stop(applicationContext);
            } catch (Exception e) {
                ErrorReporter.reportError(e);
            }
        }
    }

}
