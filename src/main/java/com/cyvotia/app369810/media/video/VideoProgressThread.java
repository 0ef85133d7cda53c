/*
 * Polls a VideoView every 500 ms on a daemon thread, calling onProgress with the played fraction
 * when the position changes and onBufferUpdate when the buffer percentage changes. While paused,
 * the loop waits without a timeout until resumePlayback or stopPlayback wakes it.
 */
package com.cyvotia.app369810.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

	private boolean running = false;
	private long interval = 500;
	private int lastPosition = -1;
	private int lastBufferPercentage = -1;
	private int duration;
	private boolean paused = false;
	private VideoView videoView;
	
	public VideoProgressThread(VideoView videoView){
		this.videoView = videoView;
		this.duration = videoView.getDuration();
		// make this a daemon thread
		this.setDaemon(true);
	}
	
	@Override
	public void run(){
		this.running = true;
		while (running){
			if (videoView.isPlaying()){
				int currentPosition = videoView.getCurrentPosition();
				if (lastPosition != currentPosition) {
					onProgress((float)currentPosition / this.duration);
					lastPosition = currentPosition;
				}
			}
			int bufferPercentage = videoView.getBufferPercentage();
			if (lastBufferPercentage != bufferPercentage){
				// Passed as a raw percentage, so 40 arrives as 40.0, unlike onProgress, which gets
				// a fraction.
				onBufferUpdate((float) bufferPercentage);
				lastBufferPercentage = bufferPercentage;
			}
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
	
	public final void pausePlayback(){
		// Not synchronized and wakes nothing; it takes effect at the loop's next wait, so one more
		// poll can run first.
		this.paused = true;
	}
	
	public final synchronized void resumePlayback(){
		this.paused = false;
		this.notifyAll();
	}
	
	public final synchronized void stopPlayback(){
		this.running = false;
		this.notifyAll();
	}
	
	public abstract void onProgress(float percentComplete);
	
	public abstract void onBufferUpdate(float percentBufferComplete);
}
