/*
 * Transaction body for FeedStore.insertAll that creates each entity row and a FeedEntity row
 * linking it to the store's feed. It returns how many entries got both rows. An SQLException from
 * either create stops the loop and propagates, so the enclosing transaction is rolled back.
 */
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
    InsertEntriesCallable(FeedStore store, Collection entries)
    {
        this.store = store;
        this.entries = entries;
    }

    public final Object call()
        throws SQLException
    {
        int i = 0;
        Iterator iterator = entries.iterator();
        while(iterator.hasNext())
        {
            Entity entry = (Entity)iterator.next();
            
            boolean created = false;
            boolean linked = false;
            // The creation date is stamped just before insert, so every entry in one batch gets a
            // slightly different time.
            entry.setDateCreated(new Date());
            if(store.entityDao.create(entry) == 1)
                created = true;
            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(store.feed);
            feedEntity.setEntity(entry);
            if(store.feedEntityDao.create(feedEntity) == 1)
                linked = true;
            // An entry counts only when both the entity and its link reported exactly one row
            // created.
            if(created && linked)
                i++;
        }
        return Integer.valueOf(i);
    }
}
