/*
 * Runs beside the splash screen's feed load. Once the timeout, measured from the activity's
 * startTimeMillis, has passed, it opens the main screen itself, unless mainScreenOpened was set
 * first or claimMainScreen refuses. Before opening, it clears the current feed source and marks
 * the ready callback finished.
 */
package com.cyvotia.app369810.activity;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.feed.FeedSource;
import com.cyvotia.app369810.util.FeedModule;

final class SplashWaitThread extends Thread {
    final SplashActivity activity;
    int timeoutMillis;
    SplashReadyCallback readyCallback;

    public SplashWaitThread(SplashActivity activity, int timeoutMillis, SplashReadyCallback readyCallback)
    {
        super();
        this.activity = activity;
        this.timeoutMillis = timeoutMillis;
        this.readyCallback = readyCallback;
    }

    @Override
    public final void run()
    {
        FeedSource feedSource;
        long l = System.currentTimeMillis();
        // Wait until the timeout elapses or the main screen has already been opened
        while (l - activity.startTimeMillis < (long)timeoutMillis && !activity.mainScreenOpened)
        {
            // An interrupt is swallowed and the time is not refreshed, so the loop simply checks
            // again.
            try
            {
                // Polling every 100 ms means that with a 3000 ms limit the wait ends at the first
                // check at or past 3000 ms, up to about 100 ms late.
                Thread.sleep(100L);
                l = System.currentTimeMillis();
            }
            catch (InterruptedException interruptedexception)
            {
            }
        }
        // Only a true result from claimMainScreen goes on; otherwise the thread ends without doing
        // anything.
        if (activity.claimMainScreen())
        {
            FeedModule feedmodule = SystemManager.getInstance().getFeedModule();
            if (feedmodule != null)
            {
                feedSource = feedmodule.getFeedSource();
                if (feedSource != null)
                {
                    feedSource.clear();
                }
            }
            // This is set before opening so that items arriving later do not also post the ready
            // message.
            readyCallback.finished = true;
            activity.openMainScreen();
        }
    }
}
