/*
 * Hosts the bundled start page in a WebView built in code. onCreate enables JavaScript, sets a
 * plain WebViewClient so that followed links load in this view and not another app, then loads
 * START_PAGE. onDestroy destroys the view.
 */
package com.cyvotia.app369810.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the app's bundled web page, assets www/index.html, in a WebView with JavaScript.
 */
public class PhoneGapActivity extends Activity {
    static final String START_PAGE = "file:///android_asset/www/index.html";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(START_PAGE);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
