/*
 * A mutable holder for the name, type, id and options passed to MMAdView; no setter writes adId,
 * so getAdId always returns -1.
 */
package com.cyvotia.app369810.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig {

    private String adName;
    private String adType;

    private int adId = -1;

    /**
     * Stored by reference, so later changes to the table show through getOptions.
     */
    private Hashtable options;

    private boolean requested = false;

    public final String getAdName() {
        return adName;
    }

    public final void setAdName(String adName) {
        this.adName = adName;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getAdId() {
        return adId;
    }

    public final Hashtable getOptions() {
        return options;
    }
    
    public final void setOptions(Hashtable options) {
        this.options = options;
    }

    public final void markRequested() {
        this.requested = true;
    }

}
