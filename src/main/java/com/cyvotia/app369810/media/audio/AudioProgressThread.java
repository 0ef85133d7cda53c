/*
 * Sends each progress fraction polled from the service's MediaPlayer to the client callback
 * registered with the service, if there is one; a failing callback call goes to the service's
 * reportError.
 */
package com.cyvotia.app369810.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app369810.media.PlaybackProgressThread;

final class AudioProgressThread extends PlaybackProgressThread {

	final AudioServiceBinder binder;
	
	AudioProgressThread(final AudioServiceBinder binder, final MediaPlayer player){
		super(player);
		this.binder = binder;
	}
	
	@Override
	public final void onProgress(float percentComplete) {
		if (this.binder.service.callback != null){
			try {
				this.binder.service.callback.onProgress(percentComplete);
			} catch (Exception e) {
				this.binder.service.reportError(e);
			}
		}
	}

}
