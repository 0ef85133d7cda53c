/*
 * Turns audio player callbacks into updates of WebViewActivity's audio bar. State changes (start,
 * resume, connect, prepared, pause, completion, error) are posted with runOnUiThread as small
 * Runnables that switch the spinner, play and pause buttons held here. Playback and buffer
 * fractions are scaled to the seek bar's maximum and sent as messages 10001 and 10002 through the
 * activity's handler, where WebViewActivity.handleMessage applies them to the bar. When preparing
 * finishes, StartPlaybackRunnable starts playback, so prepare and play are chained through this
 * listener.
 */
package com.cyvotia.app369810.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.media.audio.AudioPlayerListener;

final class AudioControlsListener implements AudioPlayerListener {
	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView playButton;
	final ImageView pauseButton;
	
	AudioControlsListener(final WebViewActivity thisActivity,
			final ProgressBar progressSpinner,
			final ImageView playBtn,
			final ImageView pauseBtn) {
		activity = thisActivity;
		progressBar = progressSpinner;
		playButton = playBtn;
		pauseButton = pauseBtn;
	}
	
	@Override
    public final void onStarted() {
        activity.runOnUiThread(new ShowPauseButtonRunnable(this));
    }

    @Override
    public final void onResumed() {
        activity.runOnUiThread(new ShowPauseButtonRunnable(this));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new ShowAudioBarRunnable(this));
    }

    @Override
    public final void onProgress(final float progress) {
        // While seeking is set (by SeekBarListener between touch start and release), progress is
        // not pushed, so the thumb stays where the user drags it.
        if (!activity.seeking) {
            // Rounded up after scaling, e.g. max 100 and progress 0.423 give ceil(42.3) = 43.
            final int progressPercent = (int) Math.ceil(activity.seekBar.getMax() * progress);
            final Message message = Message.obtain();
            message.what = 10001;
            message.getData().putInt("progress", progressPercent);
            activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new StartPlaybackRunnable(this));
    }

    @Override
    public final void onPaused() {
        activity.runOnUiThread(new ShowPlayButtonRunnable(this));
    }

    @Override
    public final void onError(final String error) {
    	ErrorReporter.reportError(new Exception(error));
        activity.runOnUiThread(new ShowAudioErrorRunnable(this));
    }

    @Override
    public final void onBufferUpdate(final float buffered) {
        // Buffer updates go out even while seeking, because they only move the secondary progress,
        // not the thumb.
        final int progressPercent = (int) Math.ceil(activity.seekBar.getMax() * buffered);
        final Message message = Message.obtain();
        message.what = 10002;
        message.getData().putInt("progress", progressPercent);
        activity.getHandler().sendMessage(message);
    }

    @Override
    public final void onCompleted() {
        activity.runOnUiThread(new ShowPlayButtonRunnable(this));
    }
}
