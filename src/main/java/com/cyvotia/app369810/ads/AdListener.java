package com.cyvotia.app369810.ads;

/** This listener is called by ad providers once their ad has been loaded. */
public interface AdListener {
	/** Called by the ad provider once the ad view has loaded. */
	void onAdLoaded();
}
