package com.cyvotia.app369810.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Holds the application's resources and display metrics; before it starts, the system's stand in.
 */
public final class PreferencesComponent extends ModuleBase {
    private Resources resources;

    @Override
    protected final boolean initialize(final Context context) {
        // Taken from the application context, so holding these resources does not keep an activity
        // alive.
        resources = context.getApplicationContext().getResources();
        return true;
    }

    public final Resources getResources() {
        // Resources.getSystem holds framework resources only, so app resource ids cannot be read
        // from it.
        return resources != null ? resources : Resources.getSystem();
    }

    public final DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
