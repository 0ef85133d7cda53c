package com.cyvotia.app369810.model;

/** Changes to a loaded config, as a live config from the owner's server would make them. */
public final class ConfigEdits {
    private ConfigEdits() {
    }

    /**
     * Turns socialize on and sets its key and secret together.
     */
    public static void enableSocialize(AppConfig config, String key, String secret) {
        config.setSocializeEnabled(true);
        config.setSocializeConsumerKey(key);
        config.setSocializeConsumerSecret(secret);
    }

    /**
     * Only sets the flag; callers apply it before launch.
     */
    public static void enableLogin(AppConfig config) {
        config.setLogin(true);
    }

    public static void setAdType(AppConfig config, String adType) {
        config.setAdType(adType);
    }

    public static void setSplashUrl(AppConfig config, String splashUrl) {
        config.setSplashUrl(splashUrl);
    }
}
