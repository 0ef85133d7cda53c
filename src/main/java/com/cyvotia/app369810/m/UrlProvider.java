package com.cyvotia.app369810.m;

/**
 * Provides a URL.
 */
public interface UrlProvider {

    /**
     * Returns the URL to fetch. ResponseParser reads it again for error logging.
     */
    String getUrl();

}
