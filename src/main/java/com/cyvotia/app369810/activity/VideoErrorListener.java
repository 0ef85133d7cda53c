/*
 * Media player error listener that closes the progress dialog and shows the video error message in
 * an error dialog.
 */
package com.cyvotia.app369810.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.text.Dialogs;

final class VideoErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final VideoViewActivityNew activity;
    final ProgressDialog dialog;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        dialog.dismiss();
        Dialogs.showError(activity, activity.getText(R.string.video_error_message));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
