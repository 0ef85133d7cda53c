package com.cyvotia.app369810.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.links.LinkHandler;

/**
 * Handles showmap links by opening MapViewActivity with the entry's latitude, longitude and title
 * under the extras lat, long and caption, the same extras WebViewActivity.onCreate sends for
 * geo-only entries. The tapped URL itself is not used.
 */
final class MapCallback implements LinkHandler {
	final WebViewActivity activity;
	private Entity entry;
	private Context context;
	
	public MapCallback(final WebViewActivity thisActivity , final Context context,final Entity entry) {
		this.activity = thisActivity;
		this.entry = entry;
		this.context = context;
	}
	
	@Override
	public final void handle(final String url) {
        final Intent map = new Intent(context, MapViewActivity.class);
        map.putExtra("lat", entry.getGeoPointLat());
        map.putExtra("long", entry.getGeoPointLong());
        map.putExtra("caption", entry.getTitle());
        activity.startActivity(map);
	}
}
