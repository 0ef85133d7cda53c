/*
 * Transaction body for FeedStore.updateAll that loads each entity by URL, sets its status to 1 and
 * its modified date, and counts the updates that changed exactly one row. URLs with no entity are
 * skipped and not counted. Status 1 is the value FeedCleaner.purge selects, so marked entries
 * become candidates for trimming.
 */
package com.cyvotia.app369810.feed;

import com.cyvotia.app369810.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkEntriesCallable implements Callable
{
    final FeedStore store;
    final Collection entryUrls;
    MarkEntriesCallable(FeedStore store, Collection entryUrls)
    {
        this.store = store;
        this.entryUrls = entryUrls;
    }

    public final Object call()
        throws SQLException
    {
        int i = 0;
        Iterator iterator = entryUrls.iterator();
        while(iterator.hasNext())
        {
            String url = (String)iterator.next();
            Entity entry = (Entity)store.entityDao.queryForId(url);
            boolean result = false;
            if(entry != null)
            {
                entry.setStatus(1);
                entry.setDateModified( new Date() );
                if(store.entityDao.update(entry) == 1)
                    result = true;
            }
            if(result)
                i++;
        }
        return Integer.valueOf(i);
    }
}
