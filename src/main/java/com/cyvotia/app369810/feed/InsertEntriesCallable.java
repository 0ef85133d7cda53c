package com.cyvotia.app369810.feed;

import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class InsertEntriesCallable implements Callable
{
    final FeedStore store;
    final Collection entries;
    InsertEntriesCallable(FeedStore feedstore, Collection collection)
    {
        store = feedstore;
        entries = collection;
    }

    /**
     * An entry counts only when both the entity row and its feed link are created. A thrown
     * SQLException rolls the whole batch back.
     */
    public final Object call()
        throws SQLException
    {
        int i = 0;
        Iterator iterator = entries.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Entity entry = (Entity)iterator.next();
            
            boolean result1 = false;
            boolean result2 = false;
            entry.setDateCreated(new Date());
            if(store.entityDao.create(entry) == 1)
                result1 = true;
            FeedEntity ff = new FeedEntity();
            ff.setFeed(store.feed);
            ff.setEntity(entry);
            if(store.feedEntityDao.create(ff) == 1)
                result2 = true;
            // Non-short-circuit &, but both results are already computed.
            if(result1 & result2)
                i++;
        } while(true);
        return Integer.valueOf(i);
    }
}
