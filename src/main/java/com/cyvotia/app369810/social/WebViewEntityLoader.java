/*
 * Lets Socialize reopen a shared entity as a web page. The entity metadata holds a feed URL and
 * its key holds an entry URL, and loading starts WebViewActivity with both.
 */
package com.cyvotia.app369810.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app369810.activity.WebViewActivity;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.FeedSource;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class WebViewEntityLoader implements SocializeEntityLoader {

    /**
     * True only when the metadata names a cached feed and the feed source finds an entity with
     * this key under that feed's URL.
     */
    public boolean canLoad(final Context context, final Entity entity) {
        boolean canLoad = false;

        if (!StringUtils.isEmpty(entity.getMetaData())) {

            final FeedSource feedStore = SystemManager.getInstance().getFeedModule().getFeedSource();
            final Feed feed = feedStore.getCachedFeed(entity.getMetaData());

            if (feed != null) {
                canLoad = feedStore.findEntity(feed.getUrl(), entity.getKey()) != null;
            }
        }

        return canLoad;
    }

    public void loadEntity(final Activity activity, final Entity entity) {

        Intent webIntent = new Intent(activity, WebViewActivity.class);

        // The extras url, entry_url and caption carry the feed URL, the entry key and the display
        // name.
        webIntent.putExtra("url", entity.getMetaData());
        webIntent.putExtra("entry_url", entity.getKey());
        webIntent.putExtra("caption", entity.getDisplayName());

        activity.startActivity(webIntent);
    }
}
