/*
 * Drawer-closed listener that passes the slider image view and its hit rect to
 * MainActivity.updateHitRect. This refreshes the rect each time the drawer finishes closing.
 */
package com.cyvotia.app369810.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app369810.ui.CustomImageView;

final class SliderDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;

    SliderDrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect)
    {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void onDrawerClosed()
    {
        MainActivity.updateHitRect(view, rect);
    }
}
