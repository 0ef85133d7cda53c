/*
 * Callback receiving a whole link string, for example from LinkWebViewClient's routing.
 */
package com.cyvotia.app369810.links;

public interface LinkHandler {
    void handle(String str);
}
