// Stand-in for the Millennial Media ad view, which no registry serves: a plain banner-sized view
// that fetches no ad; it shows a solid placeholder and counts the ad requests.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {
    public String adType;
    private final String apid;
    private int requests;
    private Boolean lastDownload;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable<String, String> options) {
        super(activity);
        this.apid = apid;
        this.adType = adType;
        setText("Ad");
        setTextColor(0xFF000000);
        setBackgroundColor(0xFFFFA000);
        setWidth(Integer.parseInt(options.get("width")));
        setHeight(Integer.parseInt(options.get("height")));
    }

    public void callForAd() {
        requests++;
    }

    public int getRequestCount() {
        return requests;
    }

    /** How the last video ad download ended, as the SDK's download task reports it. */
    void downloadFinished(boolean downloaded) {
        lastDownload = downloaded;
    }

    public Boolean getLastDownload() {
        return lastDownload;
    }

    public String getApid() {
        return apid;
    }
}
