/*
 * Runs the main screen. It shows an album grid, a feed list, a bottom sliding drawer with a
 * refresh button and status text, and an optional ad banner. onCreate starts the shared modules,
 * wires the click and drawer listeners, then reopens the last navigation action or the config's
 * primary module. Each lifecycle callback forwards to SystemManager and its FlipperNavigator
 * inside a try/catch that reports errors, so the super call still runs. refreshFeed reloads the
 * current feed through a dispatcher aimed at either the grid or the list, depending on the module
 * type.
 */
package com.cyvotia.app369810.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.FeedManager;
import com.cyvotia.app369810.feed.click.EntityClickListener;
import com.cyvotia.app369810.feed.callback.FeedLoadDispatcher;
import com.cyvotia.app369810.gallery.album.AlbumItemClickListener;
import com.cyvotia.app369810.history.HistoryEntry;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.model.ModuleInfo;
import com.cyvotia.app369810.sections.SectionClickListener;
import com.cyvotia.app369810.sections.SectionList;
import com.cyvotia.app369810.text.NetworkUtils;
import com.cyvotia.app369810.text.DensityUtils;
import com.cyvotia.app369810.text.Dialogs;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.ui.CustomImageView;
import com.cyvotia.app369810.util.ActivityNavigationModule;
import com.cyvotia.app369810.util.FlipperNavigator;

/**
 * Activity that contains menu and main content to show (flipper or gallery)
 */
public class MainActivity extends BaseActivity 
{
    /**
     * Written only by handleMessage, when a message carries non-blank text.
     */
    private TextView sliderText;
    /**
     * Stays null unless ads are enabled; section listeners receive it, and onDestroy detaches and
     * clears it.
     */
    View adView;
    
    /**
     * Set from dpToPx(50) in onCreate, so after creation it holds the banner height in pixels.
     */
    int bannerHeightPixels = 50;
    
    /** Sets the rect to the view's visible area, grown by 4 pixels on each side. */
    static void updateHitRect(CustomImageView view, Rect rect) {
        // The view's on-screen bounds are written into the caller's rect, which is then grown
        // outward.
        view.getGlobalVisibleRect(rect);
        // A negative inset enlarges the rect; for example (100,200)-(140,240) becomes
        // (96,196)-(144,244).
        rect.inset(-4, -4);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {


        // BaseActivity requests the no-title feature here, which must precede setContentView.
        super.onCreate(savedInstanceState);

        try {
	        setContentView(R.layout.main);
	        
	        SystemManager.getInstance().onCreate(this);

	    	SystemManager.getInstance().getFlipperNavigator().start(this);

	        
	        bannerHeightPixels = DensityUtils.dpToPx(50);
	        
	        AppConfig config = SystemManager.getInstance().getConfigModule().getAppConfig();
	        config.getTheme().applyHeader(this, config.getDisplayName());
	        
	        LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);
	        
	        CustomImageView refreshBtn = (CustomImageView)findViewById(R.id.slider_refresh);
	
	        SlidingDrawer slideDrawer = (SlidingDrawer) findViewById(R.id.slider);
	        // One Rect instance is handed to all four listeners, so they all share the same hit
	        // area.
	        Rect hitRect = new Rect();
	        refreshBtn.setOnLayoutListener(new SliderLayoutListener(this, refreshBtn, hitRect));
	        slideDrawer.setOnTouchListener(new RefreshTouchListener(this, hitRect));
	        slideDrawer.setOnDrawerOpenListener(new SliderDrawerOpenListener(this, refreshBtn, hitRect));
	        slideDrawer.setOnDrawerCloseListener(new SliderDrawerCloseListener(this, refreshBtn, hitRect));    
	
	        
	        sliderText = (TextView)findViewById(R.id.slider_text);
	        
	        // load ad
	        if (SystemManager.getInstance().getAdsModule().isAdsEnabled()) {
	        	// The ad view is built against the ad_marker container, and the same container is
	        	// passed to the banner callback.
	        	adView = SystemManager.getInstance().getAdsModule().createAdView(this, adMarker);
		        BannerAddCallback adCb = new BannerAddCallback(this, adMarker);
		        SystemManager.getInstance().getAdsModule().showAd(adView, adCb);
	        }
	        
	        // click listener for album items
	        ((GridView)findViewById(R.id.albumview)).setOnItemClickListener(new AlbumItemClickListener(this));
	        // click listener for feed list items
	        ((ListView)findViewById(R.id.feedview)).setOnItemClickListener(new EntityClickListener(this));
			// click listener for sections under menu
	        SectionList.bind(this, new SectionClickListener(this, adView));
	        
	        // Hides the refresh button and shows the progress bar before the first feed is opened.
	        showSliderProgress();
	        
	        // Opens the last main screen the user saw. If nothing previously, opens the feed marked as primary.
			if (SystemManager.getInstance().getActivityNavigationModule().getLastAction() != null) {
				ActivityNavigationModule navigation = SystemManager.getInstance().getActivityNavigationModule();
				HistoryEntry lastAction = SystemManager.getInstance().getActivityNavigationModule().getLastAction();
				// The saved entry's key, value and position are replayed exactly, so the screen
				// reopens where it was left.
				navigation.openAction(this, lastAction.key, lastAction.value, lastAction.position);
			}
			else {
				ModuleInfo mi = SystemManager.getInstance().getConfigModule().getAppConfig().getPrimaryModule();
				// The flipper position is looked up from the primary module's type name.
				int position = SystemManager.getInstance().getFlipperNavigator().idForName(mi.getType());
				SystemManager.getInstance().getActivityNavigationModule().openAction(this, mi.getUrl(), mi.getName(), position);
			}
	        
        } catch (Exception e) {
			// Setup stops at the first failure; views and listeners wired before it stay in place.
			ErrorReporter.reportError(e);
        }

    }
    
    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10099) {
        	String s = msg.getData().getString("text");
        	// A missing or blank "text" leaves the current slider text unchanged.
        	if (!Strings.isBlank(s)) {
        		sliderText.setText(s);
        	}
        } else {
            // Every message except the slider-text one goes to the shared dispatcher, with this
            // activity as context.
            SystemManager.getInstance().getMessageDispatcherModule().dispatch(this, msg);
        }
    }
    
	@Override
	protected void onDestroy() {
		try {
		// The navigator is stopped before the modules are torn down.
		SystemManager.getInstance().getFlipperNavigator().stop(this);
    	SystemManager.getInstance().onDestroy(this);
		
		// release ad resources
		if (adView != null) {
			// The ad is removed from its parent first; it is destroyed only when it is a WebView
			// that still had a parent.
			ViewGroup adParent = (ViewGroup)adView.getParent();
			if (adParent != null) {
				adParent.removeView(adView);
				if (adView instanceof WebView)
					((WebView) adView).destroy();
			}
		}
		adView = null;
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
		SystemManager.getInstance().onBackground(this);

    	// The modules go to background before the navigator, and super.onPause runs last even if
    	// either throws.
    	SystemManager.getInstance().getFlipperNavigator().onBackground(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
		SystemManager.getInstance().onForeground(this);

    	SystemManager.getInstance().getFlipperNavigator().onForeground(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
		SystemManager.getInstance().start(this);

    	// On a fresh launch this start runs after the one in onCreate, so the navigator is started
    	// twice.
    	SystemManager.getInstance().getFlipperNavigator().start(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
		// The app's other screens open over this one and use the modules, so these stop only
		// when the main screen is left.
		if (isFinishing()) {
			SystemManager.getInstance().stop(this);
		}

    	SystemManager.getInstance().getFlipperNavigator().stop(this);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The HTML section's screen returns the position of the section picked there.
		if (requestCode == ActivityNavigationModule.PICK_SECTION) {
			// The returned resultCode is used as both the position and the id, with no parent or
			// view.
			new SectionClickListener(this, adView).onItemClick(null, null, resultCode, resultCode);
		}
	}

	@Override
	public void onBackPressed() {
		// Closing an open drawer does not consume the press: the navigation module still receives
		// it.
		final SlidingDrawer d = (SlidingDrawer)this.findViewById(R.id.slider);
		if (d != null) {
			if (d.isOpened()) {
				d.animateClose();
			}
		}
		
		// let the navigation module handle back first
		if (!SystemManager.getInstance().getActivityNavigationModule().handleAction(this)) 
			super.onBackPressed();
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}
	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Whatever animations are passed, every transition on this activity runs with none.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id returns false, so the default handling applies.
        switch (item.getItemId()) {
        case R.id.mnu_refresh: {
        	this.refreshFeed();
            return true;
        }
        case R.id.mnu_sections: {
			final SlidingDrawer d = (SlidingDrawer)this.findViewById(R.id.slider);
			if (d != null) {
				d.animateOpen();
			}
			return true;
        }
        default: {
            return false;
        }
        }
	}

	
	/** Refreshes the feed that's on the screen */
	final void refreshFeed() {
    	// When offline, only an error dialog is shown; nothing is refreshed.
    	if (NetworkUtils.isConnected(this)) {
            
			showSliderProgress();
	        
			final String uri;
			final String title;
			// Picks the same target as onCreate: the last action, or else the primary module.
			if (SystemManager.getInstance().getActivityNavigationModule().getLastAction() != null) {
				uri = SystemManager.getInstance().getActivityNavigationModule().getLastAction().key;
				title = SystemManager.getInstance().getActivityNavigationModule().getLastAction().value;
			} else {
				final ModuleInfo mi = SystemManager.getInstance().getConfigModule().getAppConfig().getPrimaryModule();
				uri = mi.getUrl();
				title = mi.getName();
			}
			final FeedLoadDispatcher dispatcher;
			// The module is looked up by uri; type "album" sends results to the album grid, and
			// any other type to the feed list.
			final ModuleInfo info = (ModuleInfo) SystemManager.getInstance().getConfigModule().getAppConfig().getModules().get(uri);
			if (info.getType().equals("album"))
				dispatcher = new FeedLoadDispatcher(this, uri, title, R.id.albumview, 
						10003, 10007, false);
			else
				dispatcher = new FeedLoadDispatcher(this, uri, title, R.id.feedview, 
						10001, 10007, false);
			
			// refresh the feed at this url
			FeedManager.getInstance().refresh(this, uri, dispatcher);
        
			// refresh ad at panel
			if (adView != null) {
				// The ad is reloaded with no callback.
				SystemManager.getInstance().getAdsModule().showAd(adView, null);
			}
			
		} else {
			Dialogs.showError(this, "No Internet Connection");
		}
	}

	/**
	 * Shows a progress bar on the slide panel at the bottom of the main screen. 
	 */
	private final void showSliderProgress() {
        View sliderBtn = findViewById(R.id.slider_refresh);
        View sliderProgress = findViewById(R.id.slider_progress);
        sliderProgress.setVisibility(View.VISIBLE);
        // GONE makes the button give up its layout space to the progress bar.
        sliderBtn.setVisibility(View.GONE);
	}

}
