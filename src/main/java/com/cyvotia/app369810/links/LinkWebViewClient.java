/*
 * Intercepts every URL load in a WebView and passes the URL to one of four handlers chosen by
 * scheme prefix. Audio, video and map links each have their own handler, and anything else goes to
 * the default handler.
 */
package com.cyvotia.app369810.links;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
    private LinkHandler playAudioHandler;
    private LinkHandler playVideoHandler;
    private LinkHandler showMapHandler;
    private LinkHandler defaultHandler;

    public LinkWebViewClient(LinkHandler playAudioHandler, LinkHandler playVideoHandler, LinkHandler showMapHandler, LinkHandler defaultHandler) {
        this.playAudioHandler = playAudioHandler;
        this.playVideoHandler = playVideoHandler;
        this.showMapHandler = showMapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wv, String url) {
        String checkMe = url.toLowerCase().trim();

        if (checkMe.startsWith("playaudio://")) {
            playAudioHandler.handle(url);
        } else if (checkMe.startsWith("playvideo://")) {
            playVideoHandler.handle(url);
        } else if (checkMe.startsWith("showmap://")) {
            showMapHandler.handle(url);
        } else {
            defaultHandler.handle(url);
        }

        // Returning true for every URL means the WebView never loads one itself; handlers decide
        // what happens.
        return true;
    }
}
