/*
 * Finishes the controller's binding. On connect it stores the service interface, registers the
 * controller's callback, sends the urls and title from start through initService, and then calls
 * onConnected, so by that point the service knows what to load. A disconnect nulls the binder, and
 * the controller's getters fall back to defaults.
 */
package com.cyvotia.app369810.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app369810.error.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {

	final AudioPlayerController controller;
	
	AudioServiceConnection(AudioPlayerController controller){
		this.controller = controller;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		try{
			this.controller.binder = AudioServiceStub.asInterface( service);
			this.controller.binder.registerCallback( this.controller.callback);
			this.controller.initService();
			if (this.controller.listener != null){
				this.controller.listener.onConnected();
			}
		} catch (Exception e){
			ErrorReporter.reportError(e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.controller.binder = null;
	}

}
