package com.cyvotia.app369810.activity;

import android.content.Intent;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.ResultListener;

/**
 * Result listener that leaves the launch screen for the target intent once the first item arrives.
 * Updates and messages are ignored, and a failure is reported and closes the launch screen.
 */
final class FeedLaunchCallback implements ResultListener {
    final FeedLaunchActivity activity;
    final Intent intent;

    FeedLaunchCallback(FeedLaunchActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onItem(Object obj, Integer integer)
    {
        activity.startActivity(intent);
        activity.finish();
        // Passing zero for both animations suppresses the transition between the two screens.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onItemUpdated(Object obj, Integer integer)
    {
    }

    @Override
    public final void onMessage(String s)
    {
    }

    @Override
    public final void onFailure(Exception exception, Integer integer)
    {
        ErrorReporter.reportError(exception);
        activity.finish();
    }
}
