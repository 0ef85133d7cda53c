// Stand-in for the Socialize SDK's settings: a plain property map.
package com.socialize.config;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private final Map<String, String> properties = new HashMap<String, String>();

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        setProperty("socialize.consumer.key", consumerKey);
        setProperty("socialize.consumer.secret", consumerSecret);
    }

    public void setFacebookAppId(String appId) {
        setProperty("facebook.app.id", appId);
    }
}
