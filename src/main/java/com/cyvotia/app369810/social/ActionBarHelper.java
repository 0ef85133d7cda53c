/*
 * Builds a screen's content view, wrapped in a Socialize action bar when sharing is enabled in the
 * app configuration and a consumer key and secret are set. In every other case, including any
 * exception, it inflates the container layout on its own.
 */
package com.cyvotia.app369810.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.text.Strings;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarHelper {
    /**
     * Container is a layout resource id. The url goes into the entity metadata, where
     * WebViewEntityLoader later looks up the cached feed.
     */
    public static View createActionBar(Activity activity, int container, String url, String entityKey, String entityName) {

        try {
            AppConfig config = SystemManager.getInstance().getConfigModule().getAppConfig();

            if (config.getSocializeEnabled()) {

                String key = config.getSocializeConsumerKey();
                String secret = config.getSocializeConsumerSecret();
                String fbKey = config.getThirdPartyKey();

                Entity entity = Entity.newInstance(entityKey, entityName);
                entity.setMetaData(url);

                // Registers WebViewEntityLoader by class name so that Socialize opens shared
                // entities through it.
                Socialize.getSocialize().getConfig().setProperty("socialize.entity.loader", WebViewEntityLoader.class.getName());

                if (!Strings.isBlank(key) && !Strings.isBlank(secret)) {
                    Socialize.getSocialize().getConfig().setSocializeCredentials(key, secret);
                    // The third-party key is applied only when it is present.
                    if (!Strings.isBlank(fbKey)) {
                        Socialize.getSocialize().getConfig().setFacebookAppId(fbKey);
                    }

                    ActionBarOptions options = new ActionBarOptions();

                    // Don't wrap the action bar in a scroll view
                    options.setAddScrollView(false);

                    return Socialize.getSocializeUI().showActionBar(activity, container, entity, options, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(container, null);
    }
}
