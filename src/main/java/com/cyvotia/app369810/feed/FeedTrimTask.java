/*
 * Background task that trims stored feed entries with FeedCleaner.purge, using the config property
 * max.entries with a default of 100 as the limit to keep. SQL errors are reported rather than
 * thrown, and the result is always null.
 */
package com.cyvotia.app369810.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedTrimTask extends AsyncTask
{
    private static Void trimFeed( Context ... contexts )
    {
        try
        {
            new FeedCleaner( contexts[ 0 ] ).purge( SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty( "max.entries", 100 ) );
        }
        catch ( SQLException e )
        {
            ErrorReporter.reportError( e );
        }
        return null;
    }

    protected final Object doInBackground( Object[] params )
    {
        // The caller must pass a Context as the first execute argument; other arguments are
        // ignored.
        return trimFeed( (Context)params[ 0 ] );
    }
}
