/*
 * Client-side handle for the audio service: start records the media details, starts the service
 * and binds to it. Once AudioServiceConnection receives the binder, each playback call is
 * forwarded over it, and failures are reported instead of thrown. Service events come back through
 * the callback object to the listener given to start. stop releases the player and stops the
 * service only when nothing is playing; otherwise it only unbinds.
 */
package com.cyvotia.app369810.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceCallbackStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app369810.error.ErrorReporter;

public final class AudioPlayerController {
	private String currentUrl;
	private Context context;
	private String mediaUrl;
	private String pageUrl;
	private String title;
	private String entryUrl;
	private Intent serviceIntent = null;
	IAudioService binder = null;
	private boolean bound = false;
	AudioPlayerListener listener = null;
	/**
	 * Highest buffer fraction seen by AudioServiceCallback; getBufferedFraction asks the service
	 * instead of reading it.
	 */
	float bufferedFraction = 0.0f;
	private boolean connected = false;

	
	public AudioPlayerController(){
	}
	
	/**
	 * Prefers the service's answer, which can be the previously played url; without a binder, or
	 * if the call fails, the url from the last start is returned.
	 */
	public final String getCurrentUrl(){
		if (this.binder != null){
			try{
				return this.binder.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorReporter.reportError(e);
			}
		}
		return currentUrl;
	}
	
	public final void start(Context context, String pageUrl, String feedTitle, String entryUrl, String url, AudioPlayerListener listener){
    	this.context = context;
    	this.listener = listener;
    	this.mediaUrl = url;
    	this.pageUrl = pageUrl;
    	this.title = feedTitle;
    	this.currentUrl = url;
    	this.entryUrl = entryUrl;
		this.serviceIntent = new Intent( context, AudioService.class);
		// Starting the service as well as binding keeps it alive after unbindService, so audio can
		// continue after stop.
		context.startService( serviceIntent);
		this.context = context;
		if (!bindService()){
			if (listener != null){
				listener.onError("Failed to bind to audio service");
			}
		} else {
			// connected means the bind request was accepted; binder stays null until
			// onServiceConnected, and release does nothing unless this is set.
			this.connected = true;
		}
	}
	
	public final float getBufferedFraction(){
		try{
			// The service returns its stored percentage from 0 to 100, so at forty percent this
			// gives 40.0 rather than 0.4.
			if (this.binder != null){
				return this.binder.getBufferedPercentage();
			}
		} catch (Exception e){
			ErrorReporter.reportError(e);
		}
		return 0.0f;
	}
	
	public final int getDuration(){
		try{
			if (this.binder != null){
				return this.binder.getDuration();
			}
		} catch (Exception e){
			ErrorReporter.reportError(e);
		}
		return 0;
	}
	
	public final boolean isPlaying(){
		try{
			return (this.binder != null && this.binder.isPlaying());
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		return false;
	}
	
	public final void startProgress(){
		try{
			if (this.binder != null){
				this.binder.startProgress();
			}
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}	
	}
	
	public final void stopProgress(){
		try{
			if (this.binder != null){
				this.binder.stopProgress();
			}
		} catch (Exception e){
			ErrorReporter.reportError(e);
		}
	}
	
	public final void prepare(){
	    try {
	    	// Failures are reported and also passed to the listener's onError with the exception
	    	// message.
	    	this.binder.prepare();
	    } catch (Exception e) {
	    	ErrorReporter.reportError(e);
	    	if (listener != null){
	    		listener.onError(e.getMessage());
	    	}
	    }
	}
	
	public final void play(){
		try{
			this.binder.play();
		} catch (Exception e){
			ErrorReporter.reportError(e);
		}
	}
	
	public final void release(){
		if (connected){
			try{
				this.binder.release();
			} catch (Exception e){
				ErrorReporter.reportError(e);
			}
			connected = false;
		}
	}
	
	public final void stop(){
		// If audio is playing, the service is left running and only the binding is dropped.
		if (!isPlaying()){
			release();
			this.context.stopService( serviceIntent);
		}
		unbindService();
	}
	
	public final void pause(){
		try{
			this.binder.pause();
		} catch (Exception e){
			ErrorReporter.reportError(e);
		}
	}
	
	public final void seekTo(int msec){
		try{
			this.binder.seekTo(msec);
		} catch (Exception e){
			ErrorReporter.reportError(e);
		}
	}
	
	final void initService(){
		try{
			this.binder.init(this.pageUrl, this.mediaUrl, this.title, this.entryUrl);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}
	
	final AudioServiceCallbackStub callback = new AudioServiceCallback(this);
	
    private ServiceConnection connection = new AudioServiceConnection(this);

	public final boolean bindService() {
		// BIND_AUTO_CREATE creates the service if needed; the connection object receives the
		// binder later.
		this.bound = this.context.bindService( serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public final void unbindService(){
		if (bound){
			if (this.binder != null){
				try{
					// Clearing the callback first stops the service from calling into this
					// controller; bound guards against unbinding twice.
					this.binder.unregisterCallback();
				} catch (Exception e) {
					ErrorReporter.reportError(e);
				}
			}
			this.context.unbindService(connection);
			bound = false;
		}
	}
}
