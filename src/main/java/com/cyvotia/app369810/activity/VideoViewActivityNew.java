package com.cyvotia.app369810.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.media.audio.AudioPlayerController;
import com.cyvotia.app369810.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VideoViewActivityNew extends BaseActivity {

	VideoView videoView;

	VideoProgressThread progressThread;
	AudioPlayerController audioPlayer;

	/**
	 * Formats numbers with no decimals: 42.7 becomes 43.
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");


	/** True while the controls are shown */ 
	boolean controlsVisible = true;
	
	/**
	 * A daemon timer thread does not keep the process alive after the activity ends.
	 */
	private final Timer hideTimer = new Timer(true); // true = daemon thread
	
	private HideControlsTask hideTask;

	private final int hideDelayMs = 5000;

	boolean surfaceReady = false;
	
	/**
	 * Read from settings as "video.buffer.percent" in onCreate.
	 */
	float bufferPercent = 0f;
	
	ImageButton playButton = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.setContentView(R.layout.videoview);
		audioPlayer = new AudioPlayerController();
		// The listener is bound to this activity so audio playback can report back to it.
		audioPlayer.start(this, null, null, null, null, new AudioPlaybackListener(this));
		
		bufferPercent = SystemManager.getInstance().getConfigModule().getConfigStore().getFloatProperty("video.buffer.percent");
		
		
		
		// Playback is forced to landscape.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// create a video player widget with no title and no statusbar (full-screen)
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A translucent format lets the controls show over the video surface.
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
	
		SeekBar seekBar = (SeekBar)findViewById(R.id.video_progress);
		playButton = (ImageButton)findViewById(R.id.btn_video_play);
		final Button backButton = (Button)findViewById(R.id.btn_video_back);
		
        final String url = this.getIntent().getExtras().getString("url");
        final Uri videoURI = Uri.parse(url);

        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        // Cancelling the loading dialog finishes the activity.
        progressDialog.setOnCancelListener(new CancelFinishListener(this));
        
        videoView = (VideoView)findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, progressDialog));

        // button to toggle between play/pause
        playButton.setOnClickListener(new PlayPauseClickListener(this));

        // return to previous screen
        backButton.setOnClickListener(new BackClickListener(this));
        

        videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, progressDialog));
        videoView.setOnCompletionListener(new CompletionResetListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));

        // The uri is set last, after all listeners, so no prepared or error event is missed.
        videoView.setVideoURI(videoURI);

		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

	}
	
	
	@Override
	protected void onDestroy() {
		// The progress thread is stopped before the video view, and the audio service is unbound
		// last.
		if (progressThread != null)
			progressThread.stopPlayback();

		if (videoView != null)
			videoView.stopPlayback();

		if (audioPlayer != null)
			audioPlayer.unbindService();

		surfaceReady = false;
		// The hide timer's thread ends with the screen.
		hideTimer.cancel();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
			// The button shows play after a pause, matching the paused state.
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		// ensure we hide the controls later
		showControls();
		// Each resume shows the controls again and restarts the hide countdown.
		scheduleHide();
		
		super.onResume();
	}


	/** Marks the video surface ready, so play and pause act on it. */
	static void markStarted(VideoViewActivityNew activity) {
		activity.surfaceReady = true;
	}

	/** Hides the controls while the video plays. */
	static void onTimerTick(VideoViewActivityNew activity) {
		if (activity.videoView != null && activity.videoView.isPlaying()) {
			activity.hideControls();
		}
	}

	/** Cancel the timer to hide the controls */
	final void cancelHide() {
		if (hideTask != null)
			hideTask.cancel();
	}


	/**
	 * Schedule timer task to hide the controls
	 */
	final void scheduleHide() {
		// Only one hide task is pending at a time; the old one is cancelled first.
		this.cancelHide();
		hideTask = new HideControlsTask();
		// The controls hide 5000 ms after the last schedule, if the video is playing.
		hideTimer.schedule(hideTask, hideDelayMs);
	}


	/** Fades in the controls and the navigation if they are hidden */
	final void showControls() {
		// Does nothing when the controls are already visible, so repeated calls do not restart the
		// fade.
		if (!controlsVisible) {
			View controls =  findViewById(R.id.video_controls);
			View navigation =  findViewById(R.id.video_navigation);
			
			fadeIn(controls);
			fadeIn(navigation);
			controlsVisible = true;
		}
	}

	/** Fades out the controls and the navigation if they are shown */
	final void hideControls() {
		if (controlsVisible) {
			View controls =  findViewById(R.id.video_controls);
			View navigation =  findViewById(R.id.video_navigation);
			
			fadeOut(controls);
			fadeOut(navigation);
			controlsVisible = false;
		}
	}

	private final void fadeIn(final View face) {
		// bring the view to the front before fading it in
		ViewParent p = face.getParent();
		// Brought to front so the fading controls draw above the video surface.
		p.bringChildToFront(face);
		
		Animation a = AnimationUtils.loadAnimation(this , android.R.anim.fade_in);
		a.reset();
		a.setAnimationListener(new AnimationShowListener(face));
		// Fill after keeps the end state of the fade once the animation is over.
		a.setFillAfter(true);
		face.startAnimation(a);
	}


	/**
	 * Fades the view out.
	 */
	final void fadeOut(final View face) {
		Animation a = AnimationUtils.loadAnimation(this , android.R.anim.fade_out);
		a.reset();
		a.setAnimationListener(new AnimationHideListener(face));
		a.setFillAfter(true);
		face.startAnimation(a);
	}

	private class HideControlsTask extends TimerTask
	{
	    /**
	     * Runs on the timer thread, so hideControls is posted to the UI thread.
	     */
	    public void run() {
	      // only while the activity still has its video view
	      if (VideoViewActivityNew.this.videoView != null) {
	    	  // Controls stay visible while the video is paused or stopped.
	    	  if (videoView.isPlaying()) {
			  VideoViewActivityNew.this.runOnUiThread(new Runnable() {
				public void run() {
					hideControls();
				}
			  });
	    	  }
	      }
	    }
	}
	
	/**
	 * Makes the view visible when the animation ends.
	 */
	private class AnimationShowListener implements Animation.AnimationListener
	{
		View v;
		public AnimationShowListener (View v) {
			this.v = v;
		}

		public void onAnimationEnd(Animation animation) 
		{
			v.setVisibility(View.VISIBLE);
		}

		public void onAnimationRepeat(Animation animation) 
		{
		}

		public void onAnimationStart(Animation animation) 
		{
		}

	}
	
	/**
	 * Makes the view invisible when the animation ends.
	 */
	private class AnimationHideListener implements Animation.AnimationListener
	{
		View v;
		public AnimationHideListener (View v) {
			this.v = v;
		}

		public void onAnimationEnd(Animation animation) 
		{
			// Invisible rather than gone, so the layout keeps its space and does not shift.
			v.setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animation animation) 
		{
		}

		public void onAnimationStart(Animation animation) 
		{
		}

	}
	
}
