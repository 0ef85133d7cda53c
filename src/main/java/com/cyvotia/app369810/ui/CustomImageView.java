/*
 * Extends ImageView so an optional listener receives the view's bounds after every layout pass
 * that runs while a listener is set.
 */
package com.cyvotia.app369810.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        void onLayout(Rect bounds);
    }

    /**
     * One Rect is reused for every callback, so a listener keeping a reference sees it overwritten
     * on the next changed layout.
     */
    private final Rect bounds = new Rect();
    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            // Only changed layouts update bounds, and unchanged passes resend the stored values.
            // Those values stay all zero until a changed layout happens with a listener set.
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            onLayoutListener.onLayout(bounds);
        }
    }

    public final OnLayoutListener getOnLayoutListener() {
        return onLayoutListener;
    }

    public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }
}
