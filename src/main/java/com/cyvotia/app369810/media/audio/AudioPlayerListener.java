/*
 * Receives events from the audio service, relayed by AudioServiceCallback, plus onConnected from
 * AudioServiceConnection; progress and buffer values arrive as fractions from 0 to 1.
 */
package com.cyvotia.app369810.media.audio;

public interface AudioPlayerListener {
	public abstract void onStarted();
	public abstract void onProgress(float percentCompleted);
	public abstract void onError(String message);
	public abstract void onResumed();
	public abstract void onBufferUpdate(float percentComplete);
	public abstract void onConnected();
	public abstract void onPrepared();
	public abstract void onPaused();
	public abstract void onCompleted();
}
