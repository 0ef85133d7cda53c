/*
 * Opens AlbumImageActivity for a tapped thumbnail. It passes the adapter's title as feed_url, the
 * entry's image URL as url, and the entry's title as caption.
 */
package com.cyvotia.app369810.gallery.album;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app369810.activity.AlbumImageActivity;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.gallery.ThumbnailAdapter;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
		
	private Context context;

	public AlbumItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// The list must be backed by a ThumbnailAdapter, or the cast throws ClassCastException;
		// position indexes its entries directly.
		ThumbnailAdapter galleryAdapter = (ThumbnailAdapter) parent.getAdapter();
                Entity entity = (Entity) galleryAdapter.getEntries().get(position);

		Intent intent = new Intent(context, AlbumImageActivity.class);                
                intent.putExtra("feed_url", galleryAdapter.getTitle());
                intent.putExtra("url", entity.getImageUrl());
                intent.putExtra("caption", entity.getTitle());

		context.startActivity(intent);
	}
}
