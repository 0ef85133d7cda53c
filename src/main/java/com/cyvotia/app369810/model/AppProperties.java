/*
 * Holds process-wide key-value settings read once from the bundled app.conf asset. loadProperties
 * must run before the getters mean anything; until then every lookup misses and returns its
 * default. The numeric getters parse on each call, so a malformed value throws
 * NumberFormatException at the point of use.
 */
package com.cyvotia.app369810.model;

import android.content.Context;

import com.cyvotia.app369810.text.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {

    private static final AppProperties instance = new AppProperties();

    public static final AppProperties getInstance() {
        return instance;
    }

    private final Properties properties = new Properties();
    /**
     * Set only after a load completes, so a failed open or parse leaves it false and a later call
     * retries.
     */
    private boolean loaded = false;

    public final String getPropertyOrDefault(String key, String defaultValue) {
        String value = properties.getProperty(key);
        // A blank value and a missing value both give the default; getNonEmptyPropertyOrDefault
        // behaves the same way.
        return !Strings.isBlank(value) ? value : defaultValue;
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    public final String getNonEmptyPropertyOrDefault(String key, String defaultValue) {
        String property = getProperty(key);
        return !Strings.isBlank(property) ? property : defaultValue;
    }

    public final float getFloatProperty(String key) {
        String property = getProperty(key);
        // A missing key yields 0.0f rather than an error.
        return (property == null) ? 0.0f : Float.parseFloat(property);
    }

    public final int getIntProperty(String key, int defaultValue) {
        String property = getProperty(key);
        return (property != null) ? Integer.parseInt(property) : defaultValue;
    }

    public final long getLongProperty(String key, long defaultValue) {
        String property = getProperty(key);
        return (property != null) ? Long.parseLong(property) : defaultValue;
    }

    public final boolean getBooleanProperty(String key) {
        String property = getProperty(key);
        // A missing key counts as true. A present value is true only if it equals true ignoring
        // case, so yes gives false.
        return (property == null) || Boolean.parseBoolean(property);
    }

    public final synchronized void loadProperties(Context context) throws IOException {
        if (!loaded) {
            InputStream stream = null;
            try {
                stream = context.getAssets().open("app.conf");
                properties.load(stream);
            }
            finally {
                if (stream != null) {
                    stream.close();
                }
            }
            loaded = true;
        }
    }
}
