package com.cyvotia.app369810.ads;

import android.app.Activity;
import android.view.View;

/**
 * A provider supplies an ad view and fills it; createView must run before loadAd on the same view.
 */
public interface AdProvider {

    /** 
     * Creates the view that shows the ad.
     *
     * @param currentActivity the current activity needed to create the view.
     * @param place the current view, if any.
     */
    public android.view.View createView(Activity currentActivity, View place);

    /**
     * Loads an ad into the view returned by {@code createView()}, notifying the
     * provided {@code listener} if one is given.
     *  
     * @param adView the result of {@code createView()}.
     *
     * @param listener the listener to notify once the ad has loaded.
     */
    public void loadAd(View adView, AdListener listener);

}
