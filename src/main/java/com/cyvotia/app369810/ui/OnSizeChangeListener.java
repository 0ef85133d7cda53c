/*
 * Callback for a view's new width and height alongside the previous ones.
 */
package com.cyvotia.app369810.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
    public abstract void onSizeChanged(View v, int w, int h, int oldw, int oldh);
}
