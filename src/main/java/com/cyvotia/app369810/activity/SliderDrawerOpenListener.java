/*
 * Drawer-opened listener that passes the slider image view and its hit rect to
 * MainActivity.updateHitRect. This refreshes the rect each time the drawer finishes opening.
 */
package com.cyvotia.app369810.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app369810.ui.CustomImageView;

final class SliderDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;

    SliderDrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect)
    {
        super();
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void onDrawerOpened()
    {
        MainActivity.updateHitRect(view, rect);
    }
}
