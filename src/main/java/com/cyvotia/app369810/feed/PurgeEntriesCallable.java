/*
 * Transaction body for FeedCleaner.purge that deletes each listed URL's FeedEntity links and then
 * its Entity row, logging each URL. It returns only the number of entity rows deleted.
 */
package com.cyvotia.app369810.feed;

import com.cyvotia.app369810.util.LoggerModule;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeEntriesCallable implements Callable
{
    final FeedCleaner cleaner;
    final Set entryUrls;
    PurgeEntriesCallable(FeedCleaner cleaner, Set entryUrls)
    {
        this.cleaner = cleaner;
        this.entryUrls = entryUrls;
    }

    public final Object call()
        throws SQLException
    {
        int i = 0;
        for(Iterator iterator = entryUrls.iterator(); iterator.hasNext();)
        {
            String url = (String)iterator.next();
            LoggerModule.getLogger().info( "FeedEntryPurger purging entry "+ url);
            // Links are removed before the entity, so no FeedEntity row is left pointing at a
            // deleted entity.
            com.j256.ormlite.stmt.DeleteBuilder feDelete = cleaner.feedEntityDao.deleteBuilder();
            feDelete.where().eq("entity_id",url);
            cleaner.feedEntityDao.delete(feDelete.prepare());
            com.j256.ormlite.stmt.DeleteBuilder entDelete = cleaner.entityDao.deleteBuilder();
            entDelete.where().eq("url",url);
            // Link deletions are not counted; only removed entity rows add to the total.
            i += cleaner.entityDao.delete(entDelete.prepare());
        }
        return Integer.valueOf(i);
    }
}
