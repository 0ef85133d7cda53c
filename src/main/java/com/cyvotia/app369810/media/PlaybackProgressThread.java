/*
 * Polls a MediaPlayer on its own daemon thread every 500 ms and calls the subclass's onProgress
 * with the played fraction, but only when the position has moved since the last poll. The loop
 * ends when stopPlayback clears running and wakes the wait, or when the player throws
 * IllegalStateException.
 */
package com.cyvotia.app369810.media;

import android.media.MediaPlayer;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.util.LoggerModule;

public abstract class PlaybackProgressThread extends Thread {

	// Set before the thread starts, so a stopPlayback that comes before run is kept
	private volatile boolean running = true;
	private long interval = 500;
	private int lastPosition = -1;
	private int duration;
	private boolean paused = false;
	private MediaPlayer player;
	
	public PlaybackProgressThread(MediaPlayer player){
		this.player = player;
		this.duration = player.getDuration();
		// make this a daemon thread
		this.setDaemon(true);
	}
	
	@Override
	public void run(){
		while (running){
			try{
				if (player.isPlaying()){
					int currentPosition = player.getCurrentPosition();
					if (lastPosition != currentPosition) {
						LoggerModule.getLogger().debug( "MediaPlayer current position is " + currentPosition);
						// Both values are in milliseconds, so 1500 of 3000 gives 0.5; duration is
						// read only once, when the thread is built.
						onProgress((float)currentPosition / this.duration);
						lastPosition = currentPosition;
					}
				}
			} catch (IllegalStateException e){
				// The player can no longer be queried, so polling ends; other exceptions are
				// reported and the loop goes on.
				ErrorReporter.reportError( e);
				running = false;
			} catch (Exception e){
				ErrorReporter.reportError(e);
			}
			// Reading running under the same monitor as stopPlayback means a stop either happens
			// before this check or wakes the wait, so it is never missed.
			synchronized (this) {
				if (running){
					try{
						if (paused) {
							wait();
						} else {
							wait(interval);
						}
					} catch (InterruptedException e){
					}
				}
			}
		}
	}
	
	public abstract void onProgress(float percentComplete);
	
	public final synchronized void stopPlayback(){
		this.running = false;
		this.notifyAll();
	}

	public final boolean isRunning() {
		return running;
	}
}
