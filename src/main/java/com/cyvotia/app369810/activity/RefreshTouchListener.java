/*
 * Turns a press inside the refresh hit rect into a feed refresh. It compares the raw screen
 * position of each press with the rect and consumes only presses that land inside it.
 */
package com.cyvotia.app369810.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app369810.util.LoggerModule;

final class RefreshTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    final Rect rect;

    RefreshTouchListener(MainActivity activity, Rect rect)
    {
        this.activity = activity;
        this.rect = rect;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Only the initial press is tested, not moves or releases.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // This is checked first so the log string is only built when debug logging is on.
            if (LoggerModule.getLogger().isDebugEnabled())
            {
                LoggerModule.getLogger().debug("Slider touch at [" + (int)motionevent.getRawX() + "," + (int)motionevent.getRawY() + "]");
            }
            // Raw coordinates are relative to the screen, so the rect must hold screen coordinates
            // too. For example, a press at (40, 900) hits a rect spanning 0–80 by 860–940.
            if (rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY()))
            {
                if (LoggerModule.getLogger().isDebugEnabled())
                {
                    LoggerModule.getLogger().debug("Refresh touched");
                }
                activity.refreshFeed();
                // Returning true consumes the press. Every other event returns false and goes on
                // to the view's normal handling.
                return true;
            }
        }
        return false;
    }
}
