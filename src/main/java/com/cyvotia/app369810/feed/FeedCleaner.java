package com.cyvotia.app369810.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app369810.cache2.DbManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedCleaner
{
    private OrmLiteSqliteOpenHelper dbHelper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactions;

    public FeedCleaner( Context context )
        throws SQLException
    {
        dbHelper = DbManager.getInstance().getHelper( context );
        entityDao = dbHelper.getDao( com.cyvotia.app369810.feed.components.Entity.class );
        feedEntityDao = dbHelper.getDao( com.cyvotia.app369810.feed.components.FeedEntity.class );
        transactions = new TransactionManager( dbHelper.getConnectionSource() );
    }

    /**
     * Keeps the first feedEntryLimit rows with status 1 and deletes the rest. Returns the number
     * of entities deleted.
     */
    public final int purge( int feedEntryLimit )
        throws SQLException
    {
        int i = 0;
        Set entryUrls = null;
        Cursor cursor = null;
        try
        {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String query = "SELECT E.url FROM Entity E where E.status=?";
                cursor = db.rawQuery(query, new String[] { String.valueOf( 1 ) });
                // Nothing is purged up to the limit. For example, with a limit of 100 and 120
                // rows, the loop stops on row 100 (the 101st) and rows 100 to 119 are collected, 20
                // in all.
                if(cursor.getCount() >= feedEntryLimit)
                {
                    // step past the rows that are kept, the remaining ones get purged
                    for(int threshold = 0; 
                            threshold <= feedEntryLimit && cursor.moveToNext(); threshold++)
                    {
                    }
                    if(!cursor.isAfterLast())
                    {
                        entryUrls = new HashSet();
                        do
                            entryUrls.add(cursor.getString(0));
                        while(cursor.moveToNext());
                    }
                }
                cursor.close();
                
            // The delete runs after the cursor is closed, in its own transaction.
            if(entryUrls != null && entryUrls.size() > 0)
                i = ((Integer)transactions.callInTransaction( new PurgeEntriesCallable(this, entryUrls) )).intValue();
            return i;
        }
        finally{
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

}
