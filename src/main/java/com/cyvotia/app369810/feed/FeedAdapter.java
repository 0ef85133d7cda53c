/*
 * Abstract list adapter for feed entries that handles row recycling and thumbnail loading, leaving
 * layout and binding to subclasses through four abstract hooks. getView creates or reuses a row,
 * asks the subclass to bind the entry, then chooses an image from the image cache, or asks the
 * cache to load it and report back through the ResultListener. requestedUrls remembers which
 * images were already requested so repeated binds do not request them again, and reset clears it.
 * The idle and pending-refresh flags are synchronized so a scroll listener can hold back refreshes
 * while the list is moving.
 */
package com.cyvotia.app369810.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache.ResultCodes;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.image.cache.ImageCacheRef;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.text.Point;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.ui.ViewHolder;
import com.cyvotia.app369810.util.LoggerModule;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter
{
    
    /**
     * True while the list is not scrolling; FeedScrollListener sets it.
     */
    private boolean idle;
    /**
     * Set when a refresh is needed, and cleared by FeedScrollListener when it notifies the list
     * after scrolling stops.
     */
    private boolean pendingRefresh;

    /**
     * May be null, in which case getCount reports 0.
     */
    private List entries;
    private LayoutInflater inflater;
    private ResultListener listener;
    protected Context context;
    //thumbnail URLs who are known to already be requested in one form or another
    private Set requestedUrls;
    private Feed feed;
    private String title;
    
    public FeedAdapter(Context context, ResultListener listener){
        pendingRefresh = false;
        idle = true;
        requestedUrls = null;
        inflater = LayoutInflater.from( context );
        this.listener = listener;
        requestedUrls = new TreeSet();
        this.context = context;
    }

    public final List getEntries(){
        return entries;
    }

    public final void setEntries( List entries ){
        this.entries = entries;
    }

    public int getCount()
    {
        return entries != null ? entries.size() : 0;
    }

    public Object getItem( int i )
    {
        return entries != null ? entries.get( i ) : null;
    }

    /**
     * The position doubles as the id, so ids are not stable if entries is replaced or reordered.
     */
    public long getItemId( int i )
    {
        return i;
    }
    
    /**
     * After a reset, the next bind of each row may request its image again.
     */
    public final void reset(){
        LoggerModule.getLogger().info( "Adapter reset" );
        if(requestedUrls != null)
            requestedUrls.clear();
    }
    
    /**
     * Binding order is text first, then image, so an exception in bindEntry is reported without
     * stopping the image handling or the return of the view.
     */
    public View getView( int position, View view, ViewGroup group )
    {
        Entity entry = (Entity)entries.get( position );
        ViewHolder tag = null;
        // A new row gets its holder filled once, and its image starts hidden until an image is
        // chosen below.
        if ( view == null )
        {
            view = createView( inflater );
            tag = new ViewHolder();
            bindViewHolder( view, tag );
            tag.imageView = findImageView( view );
            tag.imageView.setVisibility( View.GONE );
            view.setTag( tag );
        }
        else
        {
            tag = (ViewHolder)view.getTag();
        }
        // Updated on every bind, because a recycled row's holder still refers to its previous
        // entry.
        tag.entry = entry;

        // This is to wrap any errors about view binding
        try{
            bindEntry( tag, entry );
        }catch(Exception e){
            ErrorReporter.reportError( e );
        }

        // The thumbnail is preferred; the full image URL is used only when the thumbnail URL is
        // blank.
        String imageUrl = entry.getThumbnailUrl();
        if(Strings.isBlank( imageUrl ) )
            imageUrl = entry.getImageUrl();
        
        if ( ! Strings.isBlank( imageUrl ) )
        {
            LoggerModule.getLogger().debug( "Feed entry has image [" +imageUrl+"]" );
            ImageCacheRef icr = (ImageCacheRef)SystemManager.getInstance().getImageCacheModule().getImageCache().get( imageUrl );
            boolean hasImage = ( icr != null && icr.getDrawable() != null );
            // A recycled drawable cannot be shown, so its URL is removed from requestedUrls,
            // letting the request branch below load it again.
            if(hasImage && icr.getDrawable().isRecycled()) {
                // oops, this Drawable has been recycled
                // kick off a reload later
                requestedUrls.remove( imageUrl );
                hasImage = false;
            }
            if(hasImage){
                Point size = icr.getSize();
                // Width plus height must reach 100; for example 40x50 sums to 90 and is rejected,
                // while 60x50 sums to 110 and is shown.
                int i = size.x + size.y;
                hasImage = i  >= 100;
                if(!hasImage){
                    LoggerModule.getLogger().debug( "image is too small ["+i+"], ");
                }
            }
            // Cleared before deciding, so a recycled row never shows the previous entry's picture
            // when this entry has none yet.
            tag.imageView.setImageBitmap( null );
            tag.imageView.setVisibility( View.GONE );
            if ( hasImage)
            {
                tag.imageView.setImageDrawable( icr.getDrawable() );
                tag.imageView.setVisibility( View.VISIBLE );
            }
            else if( icr != null && ! requestedUrls.contains( imageUrl ) ){
                LoggerModule.getLogger().debug( "No image for ["+imageUrl+"], last result was ["+ ResultCodes.getResultName( icr.getResult() )+"]. Requesting..." );
                requestedUrls.add( imageUrl );
                SystemManager.getInstance().getImageCacheModule().getImageCache().load( imageUrl, listener );
            }
            else if ( icr == null )
            {
                LoggerModule.getLogger().error( "No cache record for ["+imageUrl+"].  This should not happen. Check the cache factory for this type." );
            }
        }
        else
        {
           LoggerModule.getLogger().debug( "Feed entry has NO image" );
           tag.imageView.setImageBitmap( null );
           tag.imageView.setVisibility( View.GONE );
        }
        return view;
    }
    
    public abstract View createView(LayoutInflater inflater);
    public abstract void bindViewHolder(View view, ViewHolder holder);
    public abstract ImageView findImageView(View view);
    public abstract void bindEntry( ViewHolder holder, Entity entity );

    /**
     * Synchronized because the flags are read and written from listener callbacks as well as from
     * the adapter.
     */
    public final synchronized boolean isIdle(){
        return idle;
    }

    protected final synchronized void setIdle( boolean b ){
        idle = b;
    }

    public final synchronized void markPendingRefresh(){
        pendingRefresh = true;
    }
    
    public final synchronized void clearPendingRefresh(){
        pendingRefresh = false;
    }

    public final synchronized boolean hasPendingRefresh(){
        return pendingRefresh; 
    }

    public final Feed getFeed()
    {
        return feed;
    }

    public final void setFeed( Feed feed )
    {
        this.feed = feed;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle( String title )
    {
        this.title = title;
    }

}
