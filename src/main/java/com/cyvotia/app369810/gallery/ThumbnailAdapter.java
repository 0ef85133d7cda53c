/*
 * Supplies a feed adapter whose rows are bare image views sized for thumbnails. The size comes
 * from the config store and is scaled by display density in the constructor. Each created row is
 * the ImageView itself, so the two binding hooks do nothing and findImageView just casts the row
 * back.
 */
package com.cyvotia.app369810.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.feed.FeedAdapter;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.gallery.callback.ContextMessageCallback;
import com.cyvotia.app369810.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter {

    /**
     * Field initializers run before the constructor body, so these hold the configured size in
     * pixels (64 when unset) until the constructor scales them.
     */
    int thumbnailWidth = SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty("image.thumbnail.width", 64);
    int thumbnailHeight = SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty("image.thumbnail.height", 64);


    public ThumbnailAdapter(Context context, ContextMessageCallback callback) {
        super(context, callback);

        float density = SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics().density;
        // Compound assignment multiplies as float and truncates back to int: 64 at density 1.5
        // gives 96, and at density 1.33 gives 85.
        thumbnailWidth *= density;
        thumbnailHeight *= density;
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(context);

        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(5, 5, 5, 5);

        return imageView;
    }


    @Override
    public final void bindViewHolder(View view, ViewHolder holder) {
        // Do nothing
    }

    @Override
    public final void bindEntry(ViewHolder viewHolder, Entity entity) {
        // Do nothing
    }

    @Override
    public final ImageView findImageView(View view) {
        // The cast holds because createView returns the ImageView itself as the whole row view.
        return (ImageView) view;
    }
}
