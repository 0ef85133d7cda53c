// Stand-in for the Socialize SDK, which no registry serves: it keeps the settings the app gives it
// and wraps a screen in a plain action bar; it reaches no server.
package com.socialize;

import com.socialize.config.SocializeConfig;
import com.socialize.ui.SocializeUI;

public final class Socialize {
    private static final Socialize INSTANCE = new Socialize();
    private static final SocializeUI UI = new SocializeUI();
    private final SocializeConfig config = new SocializeConfig();

    private Socialize() {
    }

    public static Socialize getSocialize() {
        return INSTANCE;
    }

    public static SocializeUI getSocializeUI() {
        return UI;
    }

    public SocializeConfig getConfig() {
        return config;
    }
}
