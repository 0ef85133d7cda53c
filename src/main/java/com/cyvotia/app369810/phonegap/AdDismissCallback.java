package com.cyvotia.app369810.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app369810.model.ModuleInfo;
import com.cyvotia.app369810.sections.SectionClickListener;

/**
 * Simply finishes the current activity, returning the id of the section we're
 * switching to as the result.
 */
public final class AdDismissCallback extends SectionClickListener {
    public AdDismissCallback(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void openSection(ModuleInfo moduleInfo, int id) {
        // The section id becomes the result code, so the caller can learn which section to open
        // next.
        activity.setResult(id);
        activity.finish();
        // Disables the transition so switching sections does not animate.
        activity.overridePendingTransition(0, 0);
    }
}
