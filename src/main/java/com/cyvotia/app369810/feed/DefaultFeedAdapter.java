/*
 * Concrete feed list adapter that builds rows from the feed_entry layout and fills them from an
 * Entity. FeedAdapter.getView drives it: createView inflates a new row, bindViewHolder caches that
 * row's widgets in a ViewHolder once, findImageView supplies the thumbnail view, and bindEntry
 * runs on every bind to set text, colours and icon visibility. Theme colours come from the
 * AppConfig reached through SystemManager. Any widget may be missing from the layout, so each is
 * null-checked before use.
 */
package com.cyvotia.app369810.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.image.callback.ImageLoadCallback;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.text.DateFormats;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.ui.ViewHolder;

public final class DefaultFeedAdapter extends FeedAdapter
{

    public DefaultFeedAdapter( Context context, ImageLoadCallback callback )
    {
        super( context, callback );
    }

    /**
     * A null parent means the row's root layout parameters are not applied at inflation time.
     */
    public final View createView(LayoutInflater inflater){
        return inflater.inflate( R.layout.feed_entry, null );
    }

    /**
     * Runs once per newly inflated row, so lookups done here are not repeated when the row is
     * recycled; a missing id leaves the holder field null.
     */
    @Override
    public final void bindViewHolder( View view, ViewHolder holder ){
            holder.row = (ViewGroup)view.findViewById( R.id.list_row );
            holder.title = (TextView)view.findViewById( R.id.entryTitle );
            holder.summary = (TextView)view.findViewById( R.id.entryDescription );
            holder.authorName = (TextView)view.findViewById( R.id.authorName );
            holder.pubDate = (TextView)view.findViewById( R.id.pubDate );
            holder.audioIcon = (ImageView)view.findViewById( R.id.entryAudioIcon );
            holder.geoIcon = (ImageView)view.findViewById( R.id.entryGeoIcon );
            holder.movieIcon = (ImageView)view.findViewById( R.id.entryMovieIcon );

            // Colours are set here for new rows and set again in bindEntry, so a recycled row also
            // picks up the current theme.
            if(holder.summary != null) holder.summary.setTextColor(SystemManager.getInstance().getConfigModule().getAppConfig().getTheme().getRowDescColor());
            if(holder.title != null) holder.title.setTextColor(SystemManager.getInstance().getConfigModule().getAppConfig().getTheme().getRowTitleColor());
            if(holder.pubDate != null) holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
    }
    
    
    /**
     * Rows are recycled, so every branch sets visibility both ways; setting only VISIBLE would
     * leave an icon showing from a previous entry.
     */
    public final void bindEntry( ViewHolder holder, Entity entry ){
        final String playableAudioUrl = entry.getPlayableAudioUrl();
        final String playableVideoUrl = entry.getPlayableVideoUrl();
        final String geoPointLat = entry.getGeoPointLat();
        final AppConfig config = SystemManager.getInstance().getConfigModule().getAppConfig();

        // The movie icon shows only for a non-blank playable video URL; GONE removes it from
        // layout instead of leaving an empty gap.
        if(holder.movieIcon != null ){
            if(!Strings.isBlank( playableVideoUrl ) )
                holder.movieIcon.setVisibility( View.VISIBLE );
            else
                holder.movieIcon.setVisibility( View.GONE );
        }

        if(holder.audioIcon != null ){
            if(!Strings.isBlank( playableAudioUrl ) )
                holder.audioIcon.setVisibility( View.VISIBLE );
            else
                holder.audioIcon.setVisibility( View.GONE );
        }

        // Only the latitude is checked to decide whether the entry has a location.
        if(holder.geoIcon != null ){
            if(!Strings.isBlank( geoPointLat ) )
                holder.geoIcon.setVisibility( View.VISIBLE );
            else
                holder.geoIcon.setVisibility( View.GONE );
        }

            if ( holder.title != null )
            {
                holder.title.setText( entry.getTitle() );
                holder.title.setTextColor(config.getTheme().getRowTitleColor());
            }
            if ( holder.summary != null )
            {
                holder.summary.setText( entry.getSummary() );
                holder.summary.setTextColor(config.getTheme().getRowDescColor());
            }

            // A blank author hides the field entirely, and the colour and text are only set when
            // it is shown.
            if(holder.authorName != null){
                if(!Strings.isBlank( entry.getAuthorName() )){
                    holder.authorName.setVisibility( View.VISIBLE );
                    holder.authorName.setTextColor(config.getTheme().getRowTitleColor());
                    holder.authorName.setText( entry.getAuthorName() );
                } else {
                    holder.authorName.setVisibility( View.GONE );
                }
            }
            
            // A null publication date hides the field; otherwise the date goes through the shared
            // DateFormats.dateTimeFormat.
            if(holder.pubDate != null ) {
                if ( entry.getPubdate() != null )
                {
                    holder.pubDate.setVisibility( View.VISIBLE );
                    holder.pubDate.setText( DateFormats.dateTimeFormat.format( entry.getPubdate() ) );
                } else {
                    holder.pubDate.setVisibility( View.GONE );
                }
            }
    }

    /**
     * getView calls setVisibility on this result right after inflation, so the layout must contain
     * entryIcon.
     */
    public final ImageView findImageView( View view ){
        return (ImageView)view.findViewById( R.id.entryIcon );
    }

    
}
