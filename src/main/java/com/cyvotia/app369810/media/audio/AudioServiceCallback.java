/*
 * Lives with AudioPlayerController and passes each event from the service to the controller's
 * listener when one is set. Seek-complete and release events have no listener method, so they go
 * nowhere.
 */
package com.cyvotia.app369810.media.audio;

import com.cyvotia.aidl.AudioServiceCallbackStub;

final class AudioServiceCallback extends AudioServiceCallbackStub {

	final AudioPlayerController controller;
	
	AudioServiceCallback(AudioPlayerController controller){
		this.controller = controller;
	}
	@Override
	public final void onStarted() {
		if (this.controller.listener != null){
			this.controller.listener.onStarted();
		}	
	}

	@Override
	public final void onSeekComplete() {
		if (this.controller.listener != null){
			// the listener has no seek-complete event
		}
	}

	@Override
	public final void onResumed() {
		if (this.controller.listener != null){
			this.controller.listener.onResumed();
		}
	}

	@Override
	public final void onReleased() {
		if (this.controller.listener != null){
			// the listener has no release event
		}
	}

	@Override
	public final void onProgress(float percentComplete) {
		if (this.controller.listener != null){
			this.controller.listener.onProgress(percentComplete);
		}
	}

	@Override
	public final void onPrepared() {
		if (this.controller.listener != null){
			this.controller.listener.onPrepared();
		}
	}

	@Override
	public final void onPaused() {
		if (this.controller.listener != null){
			this.controller.listener.onPaused();
		}
	}

	@Override
	public final void onError(String message){
		if (this.controller.listener != null){
			this.controller.listener.onError(message);
		}
	}

	@Override
	public final void onCompleted() {
		if (this.controller.listener != null){
			this.controller.listener.onCompleted();
		}
	}

	@Override
	public final void onBufferUpdate(float fraction) {
		// The controller keeps the highest fraction, but every value is forwarded: 0.3 after 0.5
		// leaves the stored 0.5 and still reaches the listener. The service's prepare resets its
		// own maximum, while this one is never lowered.
		if (fraction > this.controller.bufferedFraction){
			this.controller.bufferedFraction = fraction;
		}
		if (this.controller.listener != null){
			this.controller.listener.onBufferUpdate(fraction);
		}
	}

}
