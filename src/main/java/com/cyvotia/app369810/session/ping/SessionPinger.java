/*
 * Reports a session with a single HTTP GET to a configured analytics URL. buildUrl must run before
 * send. It either disables pinging, when session.enabled is false or no host is set, or assembles
 * the URL from host, a configurable path, device id, app id, build id and a request key. send
 * returns true when disabled or on status 200, and false on any other status, logging that the
 * session will be queued.
 */
package com.cyvotia.app369810.session.ping;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.session.SessionSender;
import com.cyvotia.app369810.text.Md5Util;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SessionPinger implements SessionSender {
    private boolean enabled = true;
    private String url;

    public final void buildUrl() {
        AppConfig appConfig = SystemManager.getInstance().getConfigModule().getAppConfig();
        if( !SystemManager.getInstance().getConfigModule().getConfigStore().getBooleanProperty("session.enabled") || Strings.isNullString(appConfig.getHost()) )
            enabled = false;
        else {
            String udid = appConfig.getDeviceId();
            int applicationId = appConfig.getAppId();
            String buildId = appConfig.getBuildId();
            // request key: upper-case hash of salt, device id and application id
            String k = Md5Util.md5("SESSION_SALT" + udid + applicationId).toUpperCase();
            // The path falls back to /analytics/log_application_download when session.url.root is
            // not configured.
            String root = SystemManager.getInstance().getConfigModule().getConfigStore().getPropertyOrDefault("session.url.root", "/analytics/log_application_download");
            // Example shape: host + root + "?udid=D&app=7&build=B&k=KEY".
            url = appConfig.getHost() + root + "?udid=" + udid + "&app=" + applicationId +"&build=" + buildId + "&k=" + k;
        }
    }

    @Override
    public final boolean send() throws IOException {
        boolean result = true;
        if(enabled){
            DefaultHttpClient client = null;
            try {
                client = new DefaultHttpClient();
                LoggerModule.getLogger().info("Calling session api [" + url + "]");
                HttpResponse response = client.execute(new HttpGet(url));
                int statusCode = response.getStatusLine().getStatusCode();
                if(statusCode != 200){
                    result = false;
                    LoggerModule.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
                }
            }
            finally {
                // Shutting down the connection manager in finally releases the client's
                // connections whether execute returns or throws.
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }
}
