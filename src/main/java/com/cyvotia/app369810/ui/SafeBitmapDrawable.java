/*
 * BitmapDrawable that skips drawing once its bitmap is null or recycled, and lets its owner
 * recycle the bitmap and query that state.
 */
package com.cyvotia.app369810.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bmp;

    public SafeBitmapDrawable(Resources resources, Bitmap bmp) {
        super(resources, bmp);
        this.bmp = bmp;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bmp != null && !bmp.isRecycled()) {
            super.draw(canvas);
        }
    }

    public boolean isRecycled() {
        // A null bitmap counts as recycled, matching the draw guard.
        return bmp == null || bmp.isRecycled();
    }

    public void recycle() {
        if (bmp != null) {
            bmp.recycle();
        }
    }
}
