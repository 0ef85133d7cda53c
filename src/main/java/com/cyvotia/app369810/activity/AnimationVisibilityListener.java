/*
 * Makes the given view visible as soon as its animation starts. Nothing happens on repeat or end,
 * so the view stays visible afterwards.
 */
package com.cyvotia.app369810.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

final class AnimationVisibilityListener implements android.view.animation.Animation.AnimationListener {
    final Activity activity;
    final View view;

    AnimationVisibilityListener(Activity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // This is done at start rather than at end because a view that is still hidden draws
        // nothing, so the animation would not be seen.
        view.setVisibility(View.VISIBLE);
    }
}
