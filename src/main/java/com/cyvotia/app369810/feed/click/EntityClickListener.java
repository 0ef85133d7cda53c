/*
 * Opens WebViewActivity when a feed row is tapped, reading the clicked entry from the list's
 * DefaultFeedAdapter.
 */
package com.cyvotia.app369810.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app369810.activity.WebViewActivity;
import com.cyvotia.app369810.feed.DefaultFeedAdapter;
import com.cyvotia.app369810.feed.components.Entity;

public final class EntityClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    
    public EntityClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        DefaultFeedAdapter adapter = (DefaultFeedAdapter) parent.getAdapter();

        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("url", adapter.getTitle());
        // The adapter's title goes in as url; entry_url and caption are added only when an entity
        // exists at the tapped position, so the activity may get url alone.
        Entity selectedEntity = adapter.getFeed().get(pos);
        if (selectedEntity != null) {
            i.putExtra("entry_url", selectedEntity.getUrl());
            i.putExtra("caption", selectedEntity.getTitle());
        }
        
        context.startActivity(i);
    }
}
