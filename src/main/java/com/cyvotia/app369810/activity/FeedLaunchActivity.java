package com.cyvotia.app369810.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.media.audio.AudioPlayerController;

/**
 * Should be called with a "url" extra parameter to know which feed to load.
 * 
 * Loads the feed, then calls WebViewActivity to handle the feed.
 */
public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// show a basic loading screen
		try {
			
			
			
			setContentView(R.layout.loading_screen);
			
			// no transition animation between loading screen and activity loaded from web
			this.getWindow().setWindowAnimations(0);
			
			// The system manager and lifecycle module are created here, since this activity can
			// start without the splash screen.
			SystemManager.getInstance().onCreate(this);
	
	    	SystemManager.getInstance().getFlipperNavigator().start(this);
	    	
	    	
			// start up the first webview
			final Intent nextIntent = new Intent(FeedLaunchActivity.this, WebViewActivity.class);
			// All incoming extras, including "url" and "id", are passed on to the web view
			// activity.
			nextIntent.putExtras(this.getIntent().getExtras());
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // no transition between feed and first screen
			
			String intentId = this.getIntent().getExtras().getString("id");
			// The id is used only when no entry url was given, so an explicit entry url always
			// wins.
			if (this.getIntent().getExtras().getString("entry_url") == null && intentId != null) {
				// fall back to the id as the entry url
				nextIntent.putExtra("entry_url", intentId);
			}
			
			// fetch the feed data
	    	final String strFeedUrl = this.getIntent().getExtras().getString("url");
	
	    	final FeedLaunchCallback cb = new FeedLaunchCallback(this, nextIntent);
	    	// The callback holds the next intent and starts it once the feed has loaded.
	    	SystemManager.getInstance().getFeedModule().getFeedSource().refresh(strFeedUrl, cb);
	    	
		} catch (Exception e) {
			ErrorReporter.reportError(e);
			// Kept in its own try so a failure here is still reported and cannot escape onCreate.
			try {
				// bind, release and unbind a fresh player
				AudioPlayerController a = new AudioPlayerController();
				a.bindService();
				a.release();
				a.unbindService();
			} catch (Exception ex) { ErrorReporter.reportError(ex); }
			// The launch screen has nothing to show, so it closes.
			finish();
		}

	}
	

}
