package com.cyvotia.app369810.m;

/**
 * An URL holder holds an URL
 *
 */
public final class UrlHolder implements UrlProvider {

    private String url;

    /**
     * Stores the value as given. Null is not checked.
     */
    public UrlHolder(String url) {
        this.url = url;
    }

    @Override
    public final String getUrl() {
        return url;
    }

}
