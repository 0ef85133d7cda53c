/*
 * Implements the service's remote interface by working directly on AudioService's fields. init
 * stores the urls and title, and prepare builds a new MediaPlayer and loads mediaUrl
 * asynchronously. play starts the player, posts the notification and starts the progress thread,
 * while pause, resume, seekTo and release act on the current player. Most methods catch their
 * errors and report them through the service, and several rebuild the player with prepare when the
 * player throws.
 */
package com.cyvotia.app369810.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.activity.FeedLaunchActivity;
import com.cyvotia.app369810.activity.MainActivity;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.util.LoggerModule;

final class AudioServiceBinder extends AudioServiceStub {
	final AudioService service;
	
	AudioServiceBinder(AudioService service){
		this.service = service;
	}

	@Override
	public final void init(String pageUrl, String mediaUrl, String title,
			String entryUrl) {
		try{
			LoggerModule.getLogger().info("MediaPlayerService init for " + entryUrl);
			// The outgoing url is kept in lastUrl: after init with A and then B, getCurrentUrl
			// returns A until play sets lastUrl to B.
			if (!Strings.isBlank(service.mediaUrl)){
				this.service.lastUrl = service.mediaUrl;
			}
			this.service.mediaUrl = mediaUrl;
			this.service.pageUrl = pageUrl;
			this.service.entryUrl = entryUrl;
			this.service.title = title;
		} catch (Exception e) {
			this.service.reportError(e);
		}
	
	}

	@Override
	public final String getCurrentUrl() {
		// A blank lastUrl, as before any play or second init, falls back to mediaUrl.
		if (!Strings.isBlank(service.lastUrl)){
			return service.lastUrl;
		} else {
			return this.service.mediaUrl;
		}
	
	}

	@Override
	public final void seekTo(int msec) {
		try{
			if (this.service.mediaPlayer != null){
				this.service.mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			// A failed seek rebuilds the player before reporting, so the audio is loaded again and
			// the client later gets onPrepared again.
			prepare();
			this.service.reportError(e);
		}
	
	}

	@Override
	public final int getDuration() {
		if (this.service.mediaPlayer != null){
			try{
				return this.service.mediaPlayer.getDuration();
			} catch (IllegalStateException e){
				// An IllegalStateException rebuilds the player and still returns 0, the same as
				// having no player.
				prepare();
			}
		}
		return 0;
	
	}

	@Override
	public final float getBufferedPercentage() {
		// Stored as a percentage from 0 to 100, not a fraction.
		return this.service.bufferedFraction;
	
	}

	@Override
	public final boolean isPlaying() {
		try{
			return (this.service.mediaPlayer != null && this.service.mediaPlayer.isPlaying());
		} catch (IllegalStateException e) {
			// Querying a player in a bad state rebuilds it, so a status check can reset playback.
			prepare();
		}
		return false;
	}

	@Override
	public final void prepare() {
		try{
			if (this.service.mediaPlayer != null){
				// Releasing first also stops the progress thread polling the old player and sends
				// onReleased.
				this.release();
			}
			this.service.bufferedFraction = 0.0f;
			
			this.service.mediaPlayer = new MediaPlayer();
			this.service.mediaPlayer.setOnPreparedListener(service);
			this.service.mediaPlayer.setOnBufferingUpdateListener(service);
			this.service.mediaPlayer.setOnSeekCompleteListener(service);
			this.service.mediaPlayer.setOnCompletionListener(service);
			this.service.mediaPlayer.setDataSource(service, Uri.parse(this.service.mediaUrl));
			// prepareAsync returns at once; the service's onPrepared later tells the client.
			// mediaUrl must already have been set by init.
			this.service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			this.service.reportError(e);
		}
	
	}

	@Override
	public final void startProgress() {
		startProgressThread();
	}

	@Override
	public final void stopProgress() {
		if (this.service.progressThread != null){
			this.service.progressThread.stopPlayback();
			this.service.progressThread = null;
		}
	}

	@Override
	public final void play() {
		try{
			if (this.service.mediaPlayer != null){
				this.service.mediaPlayer.start();
				// Any earlier notification is removed before the new one, with the current title,
				// is posted.
				this.service.cancelNotification();
		        CharSequence text = this.service.getText(R.string.audio_service_started);
		        Notification notification = new Notification(android.R.drawable.ic_media_play, text,
		                System.currentTimeMillis());
		        // The PendingIntent to launch our activity if the user selects this notification
		        Intent si;
		        // Tapping the notification opens the feed entry when entryUrl is set, passing the
		        // page and entry urls as extras, and opens the main screen otherwise.
		        if (!Strings.isBlank(service.entryUrl)){
		        	si = new Intent(service, FeedLaunchActivity.class);
    				Bundle extras = new Bundle();
    				extras.putString("url", service.pageUrl);
    				extras.putString("entry_url", service.entryUrl);
    				LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() +"]");
    				si.putExtras(extras);
		        } else {
		        	si = new Intent(service, MainActivity.class);
		        }
		        
		        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, si
		        		, 268500992);
		        notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint),contentIntent);
		
		        // Send the notification.
		        // The string resource id doubles as the notification id; it is used later to cancel.
		        service.notificationManager.notify(service.notificationId, notification);
		        if (service.callback != null){
		        	service.callback.onStarted();
		        }
		        // From here getCurrentUrl reports the url that is now playing.
		        service.lastUrl = service.mediaUrl;
		        startProgressThread();
			}
		} catch (Exception e) {
			this.service.reportError(e);
			// The player is rebuilt after any failure here, so the next play needs a fresh
			// onPrepared.
			prepare();
		}
	}

	private final void startProgressThread() {
		// At most one live thread: a running one is kept, and one that has stopped, through
		// stopPlayback or after an IllegalStateException, is replaced. Each thread polls the
		// player it was built with.
		if (this.service.progressThread != null && this.service.progressThread.isRunning()) {
			return;
		}
		if (this.service.mediaPlayer != null){
			this.service.progressThread = new AudioProgressThread(this, this.service.mediaPlayer);
			this.service.progressThread.start();
		}	
		
	}

	@Override
	public final void pause() {
		try{
			if (this.service.mediaPlayer != null){
				// The progress thread keeps running but reports nothing while the player is not
				// playing.
				this.service.mediaPlayer.pause();
				this.service.cancelNotification();
				if (this.service.callback != null){
					this.service.callback.onPaused();
				}
			}
		} catch (Exception e) {
			this.service.reportError(e);
		}
	
	}

	@Override
	public final void resume() throws RemoteException {
		// Unlike play, exceptions reach the caller, and neither a progress thread nor a lastUrl
		// change happens; progress continues only if the thread from play is still alive.
		if (this.service.mediaPlayer != null){
			this.service.mediaPlayer.start();
			this.service.cancelNotification();
	        CharSequence text = this.service.getText(R.string.audio_service_started);
	        Notification notification = new Notification(android.R.drawable.ic_media_play, text,
	                System.currentTimeMillis());
	        // The PendingIntent to launch our activity if the user selects this notification
	        Intent si;
	        if (!Strings.isBlank(service.entryUrl)){
	        	si = new Intent(service, FeedLaunchActivity.class);
				Bundle extras = new Bundle();
				extras.putString("url", service.pageUrl);
				extras.putString("entry_url", service.entryUrl);
				LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() +"]");
				si.putExtras(extras);
	        } else {
	        	si = new Intent(service, MainActivity.class);
	        }
	        
	        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, si
	        		, 268500992);
	        notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint),contentIntent);
	
	        // Send the notification.
	        // The string resource id doubles as the notification id; it is used later to cancel.
	        service.notificationManager.notify(service.notificationId, notification);
	        if (service.callback != null){
	        	service.callback.onResumed();
	        }
		}
	
	}

	@Override
	public final void release() {
		try{
			if (this.service.mediaPlayer != null){
				// The released player is dropped, so later calls find no player until prepare
				// makes a new one.
				this.service.mediaPlayer.release();
				this.service.mediaPlayer = null;
				this.service.cancelNotification();
				if (this.service.callback != null){
					this.service.callback.onReleased();
				}
				if (this.service.progressThread != null){
					this.service.progressThread.stopPlayback();
					this.service.progressThread = null;
				}
			}
			// Reset even when there was no player, so a later getBufferedPercentage reads 0.
			this.service.bufferedFraction = 0.0f;
		} catch (Exception e){
			this.service.reportError(e);
		}
	
	}

	@Override
	public final void registerCallback(IAudioServiceCallback callback) {
		// There is one slot: a second client replaces the first, and unregisterCallback from any
		// client clears it.
		this.service.callback = callback;
	
	}

	@Override
	public final void unregisterCallback() {
		this.service.callback = null;
	
	}

}
