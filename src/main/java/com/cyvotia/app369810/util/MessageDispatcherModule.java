/*
 * At start, builds a table that maps Message.what codes to handlers. dispatch routes each incoming
 * message, along with the activity, to the matching handler. There are two adapters, one for feed
 * items with image loading and one for album thumbnails. Each is shared between a loaded handler
 * and a refresh handler, so a load and a later refresh act on the same adapter.
 */
package com.cyvotia.app369810.util;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.feed.DefaultFeedAdapter;
import com.cyvotia.app369810.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app369810.feed.handler.ErrorHandler;
import com.cyvotia.app369810.feed.handler.FeedLoadedHandler;
import com.cyvotia.app369810.feed.handler.NoNetworkHandler;
import com.cyvotia.app369810.feed.handler.ToastHandler;
import com.cyvotia.app369810.gallery.ThumbnailAdapter;
import com.cyvotia.app369810.gallery.callback.ContextMessageCallback;
import com.cyvotia.app369810.image.callback.ImageLoadCallback;
import com.cyvotia.app369810.handler.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Dispatches messages to handlers registered by the message's what code.
 */
public final class MessageDispatcherModule extends ModuleBase {
    private Map handlers;

    @Override
    protected final boolean initialize(final Context context) {
        handlers = new TreeMap();
        final ImageLoadCallback imageCallback = new ImageLoadCallback(context);
        final ContextMessageCallback msgCallback = new ContextMessageCallback(context);
        final DefaultFeedAdapter feedAdapter = new DefaultFeedAdapter(context, imageCallback);
        final ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(context, msgCallback);

        // There is no entry for code 10002, so dispatch reports those messages as unhandled.
        handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(thumbnailAdapter, R.id.albumview));
        handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
        handlers.put(10005, new AdapterRefreshHandler(thumbnailAdapter));
        handlers.put(10006, new ErrorHandler());
        handlers.put(10007, new ToastHandler());
        handlers.put(10008, new NoNetworkHandler());
        return true;
    }

    /**
     * Returns false before start or for an unregistered code. A return of true means a handler
     * ran.
     */
    public final boolean dispatch(final BaseActivity context, final Message message) {
        if (handlers != null) {
            // The int what code is boxed to an Integer, which matches the boxed keys added at
            // start.
            final MessageHandler handler = (MessageHandler) handlers.get(message.what);
            if (null != handler) {
                handler.handle(context, message);
                return true;
            }
        }
        return false;
    }
}
