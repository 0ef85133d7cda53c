/*
 * On each press on the video, shows the player controls and calls scheduleHide.
 */
package com.cyvotia.app369810.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements android.view.View.OnTouchListener {
    final VideoViewActivityNew activity;

    VideoTouchListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.showControls();
            activity.scheduleHide();
        }
        // Returning false lets the touch continue to the view's other handling.
        return false;
    }
}
