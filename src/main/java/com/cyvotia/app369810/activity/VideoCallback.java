package com.cyvotia.app369810.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.links.LinkHandler;

/**
 * Handles playvideo links by opening VideoViewActivityNew with the entry's playable video URL
 * under the extra url. The tapped address is not used, since the page builds these links with a
 * placeholder address.
 */
final class VideoCallback implements LinkHandler {
	final WebViewActivity activity;
	private Entity entry;
	private Context context;
	
	public VideoCallback(final WebViewActivity thisActivity,final Context context,final Entity entry) {
		activity = thisActivity;
		this.entry = entry;
		this.context = context;
	}
	
	@Override
	public final void handle(final String url) {
        final Intent video = new Intent(context, VideoViewActivityNew.class);
        video.putExtra("url", entry.getPlayableVideoUrl());
        activity.startActivity(video);
	}

}
