package com.cyvotia.app369810.activity;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyvotia.app369810.R;

/** Follows a link of an entry page as its web view would. */
final class WebViewActivityLinks {
    private WebViewActivityLinks() {
    }

    /**
     * Hands the url straight to the web view's client, as a tapped link would reach it.
     */
    static void tap(WebViewActivity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.feed_entry_webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }
}
