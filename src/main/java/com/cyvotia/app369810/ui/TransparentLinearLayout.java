/*
 * LinearLayout that applies a stored alpha from 0 to 255 to its background just before drawing its
 * children. The value comes from a styled XML attribute or from setAlpha.
 */
package com.cyvotia.app369810.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app369810.ResourceIds;

public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.styleableIds);

        // Index 0 is the first entry of ResourceIds.styleableIds; 255, fully opaque, applies when
        // the attribute is absent.
        alpha = array.getInteger(0, 255);
        array.recycle();
    }

    public final int getAlphaValue() {
        return this.alpha;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
