/*
 * Feed result listener for the splash screen. Each item posts the empty message 10001 to the
 * activity's handler while finished is false. Updates and messages are ignored, and failures are
 * only reported.
 */
package com.cyvotia.app369810.activity;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.ResultListener;

final class SplashReadyCallback implements ResultListener {
    final SplashActivity activity;
    /**
     * SplashWaitThread sets this to true just before it opens the main screen itself, so later
     * items post nothing.
     */
    boolean finished;

    SplashReadyCallback(SplashActivity activity)
    {
        this.activity = activity;
        finished = false;
    }

    @Override
    public final void onItem(Object obj, Integer integer)
    {
        if (!finished)
        {
            activity.getHandler().sendEmptyMessage(10001);
        }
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
    }
}
