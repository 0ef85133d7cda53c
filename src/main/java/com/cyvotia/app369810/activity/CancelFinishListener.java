/*
 * Dialog cancel listener that finishes the video activity, so cancelling the dialog, for example
 * with the back key, leaves the screen.
 */
package com.cyvotia.app369810.activity;

import android.content.DialogInterface;

final class CancelFinishListener implements android.content.DialogInterface.OnCancelListener {
    final VideoViewActivityNew activity;

    CancelFinishListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.finish();
    }
}
