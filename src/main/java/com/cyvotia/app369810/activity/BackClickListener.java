/*
 * Click handler for the back button that triggers the activity's back navigation, but only while
 * the player controls are shown.
 */
package com.cyvotia.app369810.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final VideoViewActivityNew activity;

    BackClickListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.controlsVisible)
        {
            activity.onBackPressed();
        }
    }
}
