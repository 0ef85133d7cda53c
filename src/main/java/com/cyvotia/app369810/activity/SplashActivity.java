package com.cyvotia.app369810.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.history.HistoryEntry;
import com.cyvotia.app369810.login.LoginActivity;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.util.LoggerModule;

/**
 * Splash screen shown while the app starts up.
 */
public class SplashActivity extends BaseActivity {

	/** Time the splash screen was shown */
	long startTimeMillis; 
	
	/** Set once the initial feed has loaded */
	volatile boolean mainScreenOpened = false;

	/** Marks the main screen as opened; only the first of the ready message and the timeout gets true. */
	final synchronized boolean claimMainScreen() {
		if (mainScreenOpened) return false;
		mainScreenOpened = true;
		return true;
	}

	/**
	 * Starts the modules, then either shows the splash screen while the
	 * initial feed loads in the background, or goes straight on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cleared again on each onCreate, so a new instance always starts with it unset.
		mainScreenOpened = false;

		try {
	    	// Module order matters: config must exist before navigation and feed loading use it
	    	// below.
	    	SystemManager.getInstance().getCompatModule().start(this);
	    	SystemManager.getInstance().getConfigModule().start(this);
	    	// The preload below reads and fills the feed database.
	    	SystemManager.getInstance().getDatabaseModule().start(this);
	    	SystemManager.getInstance().getActivityNavigationModule().start(this);
	    	SystemManager.getInstance().getSessionModule().start(this);
	    	SystemManager.getInstance().getImageCacheModule().start(this);
	    	SystemManager.getInstance().getFlipperNavigator().start(this);
	    	SystemManager.getInstance().getFeedModule().start(this);
			
			LoggerModule.getLogger().info("Splash Activity Starting");
			this.getWindow().setWindowAnimations(0); // no transitions
			
        // The splash screen is shown only when a splash url is set; otherwise the main screen
        // opens at once.
        if (!Strings.isNullString(SystemManager.getInstance().getConfigModule().getAppConfig().getSplashUrl())) {
	        setContentView(R.layout.splash_screen);
	        
	        startTimeMillis = System.currentTimeMillis();
	        // The wait is capped at splash.max.ms, 5000 ms unless set.
	        int maxWait = SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty("splash.max.ms", 5000);
	        
	        HistoryEntry lastAction = SystemManager.getInstance().getActivityNavigationModule().getLastAction();
	        String feedUrl;
	        if (lastAction != null) {
		        // The last screen the user saw is loaded first so it is cached when the main
		        // screen opens.
		        feedUrl = lastAction.key;	        	
	        } else {
		        // load the intended start position in the background so it's cached during splash screen
		        feedUrl = SystemManager.getInstance().getConfigModule().getAppConfig().getPrimaryModule().getUrl();
	        }
	        
	        SplashReadyCallback cb = new SplashReadyCallback(this);
	    	SystemManager.getInstance().getFeedModule().getFeedSource().refresh(feedUrl, cb);
			
	    	// waits at most maxWait ms for the feed
	    	SplashWaitThread splashWaitThread = new SplashWaitThread(this, maxWait, cb );
	    	// A daemon thread does not keep the process alive if the app exits during the wait.
	    	splashWaitThread.setDaemon(true);
	    	splashWaitThread.start();
	    	} else {
	    		openMainScreen();
	    	}
	    	
		} catch (Exception e) {
			ErrorReporter.reportError(e);
			// Any startup failure still leaves the splash screen, so the user is never stuck on
			// it.
			openMainScreen();
		}
	}

	/** Opens the login screen if login is enabled, otherwise the main screen */
	final void openMainScreen() {
		LoggerModule.getLogger().info("Splash screen going to main...");
    	AppConfig config = SystemManager.getInstance().getConfigModule().getAppConfig();
		if (config.getLogin()) {
			  //If the login option is enabled then we need to route to the login view
			  String loginUrl = SystemManager.getInstance().getConfigModule().getAppConfig().getLoginUrl();
	          Intent i =  new Intent(SplashActivity.this, LoginActivity.class);
	          i.putExtra("com.cyvotia.app369810.UiExtra.URL", loginUrl);
	          i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // no transition between splash and first screen
			  startActivity(i);
			  // The splash activity finishes, so back does not return to it.
			  finish();
			  overridePendingTransition(0,0);
		} else { //Otherwise Route to the main view
		      Intent i = new Intent(SplashActivity.this, MainActivity.class);
	          i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		      startActivity(i); 
		      finish();
		      overridePendingTransition(0,0);
		}
	}

    /** 
     * Here we manage when we'd like to go to main 
     */
    @Override
    protected final void handleMessage(Message msg) {

        // Claimed before the wait so the wait thread can see that the feed arrived.
        if (msg.what == 10001 && claimMainScreen()) {
            // the initial feed has loaded; wait out the minimum splash time, then go on
        	try {
	            int minTime = SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty("splash.min.ms", 3000);
	            long timeElapsed = (System.currentTimeMillis() - startTimeMillis);
	            // Sleeping on the UI thread holds the splash up to splash.min.ms: with 3000 and
	            // 1200 ms elapsed, it sleeps 1800 ms.
	            if (timeElapsed < minTime) {
	            	try {
	            		Thread.sleep(minTime - timeElapsed);
	            	} catch (InterruptedException ignored) {}
	            }
        	} catch (Exception e) {
        		ErrorReporter.reportError(e);
        	} finally {
        		// In finally, so the main screen opens even if reading the settings fails.
        		openMainScreen();
        	}
        }
    
    }

}
