/*
 * Refreshes the slider hit rect through MainActivity.updateHitRect whenever the image view is laid
 * out.
 */
package com.cyvotia.app369810.activity;

import android.graphics.Rect;

import com.cyvotia.app369810.ui.CustomImageView;

final class SliderLayoutListener implements CustomImageView.OnLayoutListener {
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;

    SliderLayoutListener(MainActivity activity, CustomImageView view, Rect rect)
    {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void onLayout(Rect rect1)
    {
        // The rect passed in here is ignored; the stored rect is the one handed on.
        MainActivity.updateHitRect(view, rect);
    }
}
