/*
 * Handles the user dragging the audio seek bar. Touch start sets the activity's seeking flag so
 * playback progress stops moving the thumb. On release the thumb position becomes a fraction of
 * the bar, is limited against the player's buffered value, scaled by the duration and passed to
 * seekTo, and the flag is cleared.
 */
package com.cyvotia.app369810.activity;

import android.widget.SeekBar;

import com.cyvotia.app369810.util.LoggerModule;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final WebViewActivity activity;
	
	SeekBarListener(final WebViewActivity thisActivity) {
		activity = thisActivity;
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) { }

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		if (activity.audioBarShown) {
            activity.seeking = true;
        }
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (activity.audioBarShown) {
            LoggerModule.getLogger().debug("Seek bar is at " + seekBar.getProgress());

            // E.g. progress 30 of max 100 gives 0.3, so posPercent is 30.
            final float percent = (float) seekBar.getProgress() / seekBar.getMax();

            // must limit to the range that is available
            final int posPercent = (int) (percent * 100);

            // If posPercent exceeds the buffered value, that value divided by 100 is used instead:
            // 30 against a buffered 20 gives a target of 0.2.
            final float target = posPercent > activity.audioPlayer.getBufferedFraction()
                    ? activity.audioPlayer.getBufferedFraction() / 100f : percent;

            // E.g. a target of 0.3 and a duration of 200000 seek to 60000.
            final int toPosition = (int) (target * activity.audioPlayer.getDuration());

            LoggerModule.getLogger().debug("MediaPlayer seeking to " + toPosition);

            activity.audioPlayer.seekTo(toPosition);

            activity.seeking = false;
        }
	}

}
