/*
 * SlidingDrawer whose own touch handling is replaced: interception still goes through the standard
 * logic, but onTouchEvent only logs and consumes each event.
 */
package com.cyvotia.app369810.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app369810.util.LoggerModule;

public class CustomSlidingDrawer extends SlidingDrawer {
    public CustomSlidingDrawer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        LoggerModule.getLogger().info("CustomSlidingDrawer touched");
        // Returning true without calling super claims the event, so SlidingDrawer's own
        // onTouchEvent handling never runs.
        return true;
    }
}
