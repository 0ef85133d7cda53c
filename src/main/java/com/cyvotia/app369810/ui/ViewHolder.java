/*
 * Holds one list row's views, feed entity and link in plain public fields; url starts as an empty
 * string, not null.
 */
package com.cyvotia.app369810.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app369810.feed.components.Entity;

public final class ViewHolder {
    public ImageView imageView;
    public String url = "";
    public TextView title;
    public TextView summary;
    public TextView authorName;
    public TextView pubDate;
    public ImageView movieIcon;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public Entity entry;
    public ViewGroup row;
}
