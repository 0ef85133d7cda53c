package com.cyvotia.app369810.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app369810.ads.AdListener;

/**
 * A web view client for ad views. Every link is opened outside the WebView, and
 * the listener is notified once the first page has finished loading.
 */
public final class AdWebViewClient extends WebViewClient {

    /**
     * The listener hears about a load at most once, on the first page that finishes.
     */
    private final AdListener listener;
    private final Context context;
    
    boolean pageLoaded = false;

    public AdWebViewClient(AdListener adListener, Context context) {
        this.listener = adListener;
        this.context = context;
    }

    /**
     * Every navigation is handed to the system as a VIEW intent; returning true stops the WebView
     * from loading it.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
            .parse(url));
        context.startActivity(intent);

        return true;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        // Later page loads, such as redirects, must not notify the listener again.
        if (!pageLoaded) {
            pageLoaded = true;
            listener.onAdLoaded();
        }
        
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // An error before the first finished page sets the flag, so the listener is never told
        // this ad loaded.
        if (!pageLoaded) {
            pageLoaded = true;
        }
        
    }
    
}
