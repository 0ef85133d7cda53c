/*
 * Android service that owns the single MediaPlayer and the state that AudioServiceBinder reads and
 * changes. It listens to the player and forwards prepared, buffering, seek and completion events
 * to the one registered IAudioServiceCallback, skipping them when none is set. onDestroy releases
 * any player and removes the playback notification.
 */
package com.cyvotia.app369810.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.media.PlaybackProgressThread;
import com.cyvotia.app369810.util.LoggerModule;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener{

	NotificationManager notificationManager;
	MediaPlayer mediaPlayer;

	PlaybackProgressThread progressThread;
	String title;
	String mediaUrl;
	String pageUrl;
	String entryUrl;
	String lastUrl;
	/**
	 * Used by play and resume to post the notification, and by pause, release and onDestroy to
	 * cancel it.
	 */
	int notificationId = R.string.audio_service_started;
	IAudioServiceCallback callback;
	// highest buffering percentage reported by the player (0-100)
	float bufferedFraction = 0.0f;
	
	public AudioService(){
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		LoggerModule.getLogger().info("MediaPlayerService onStartCommand");
		// START_STICKY asks Android to recreate the service if it is killed; the intent, which may
		// then be null, is not used.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy(){
		LoggerModule.getLogger().info("MediaPlayerService onDestroy");
		if (mediaPlayer != null){
			try{
				mediaPlayer.release();
			} catch (Exception e) {
				reportError(e);
			}
		}
		cancelNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets this same binder, so all clients share one player and one callback
		// slot.
		return binder;
	}

	private final AudioServiceStub binder = new AudioServiceBinder(this);

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (callback != null){
			try{
				callback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingPercentage) {
		// Only a higher percentage passes, and only while a callback is set; 45 is stored as 45.0
		// and sent as 0.45.
		if (callback != null && this.bufferedFraction < (float)bufferingPercentage){
			try{
				this.bufferedFraction = (float) bufferingPercentage;
				callback.onBufferUpdate((float) bufferingPercentage / 100.0f);
			} catch (RemoteException e) {
				reportError(e);
			}
		}

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null){
			try{
				callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null){
			try{
				callback.onCompleted();
			} catch (RemoteException e) {
				reportError(e);
			}
		}	
	}

	/**
	 * A failure to reach the client is reported but not sent on, so this cannot recurse.
	 */
	final void reportError(Exception e) {
		ErrorReporter.reportError( e);
		if (callback != null){
			try {
				callback.onError(e.getMessage());
			} catch (RemoteException remoteException) {
				ErrorReporter.reportError( remoteException);
			}
		}
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
}
