/*
 * Database-backed FeedDiffer for one Feed that uses ORMLite DAOs to store entries. It lists the
 * entity URLs linked to the feed, finds which of a given set of entities already exist, and
 * inserts new entries or marks existing ones through callables run inside a transaction. Those
 * callables read the package-private entityDao, feedEntityDao and feed fields directly. SQL errors
 * are reported through ErrorReporter instead of being thrown, so callers get null, a partial set
 * or 0.
 */
package com.cyvotia.app369810.feed;

import android.content.Context;

import com.cyvotia.app369810.cache2.DbManager;
import com.cyvotia.app369810.cache2.FeedDiffer;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FeedStore extends FeedDiffer{
	
	/**
	 * Passed when the raw SQL has no placeholders.
	 */
	private static final String[] EMPTY_ARGS = new String[]{};
	
	private OrmLiteSqliteOpenHelper dbHelper;
	/**
	 * Package-private so InsertEntriesCallable and MarkEntriesCallable can use these DAOs and the
	 * feed.
	 */
	Dao entityDao;
	Dao feedEntityDao;
	Feed feed;
	
	private TransactionManager transactions;
	
	public FeedStore(Context context, Feed feed) throws SQLException{
	   dbHelper = DbManager.getInstance().getHelper(context);
	   entityDao = dbHelper.getDao( Entity.class );
	   feedEntityDao = dbHelper.getDao( FeedEntity.class );
	   this.feed = feed;
	   transactions = new TransactionManager( dbHelper.getConnectionSource() );
	}
	
	/**
	 * Returns null if the query itself fails, or the URLs gathered so far if reading the results
	 * fails.
	 */
	@Override
	public Collection getCachedItems(){
		String[] row;
		GenericRawResults results = null;
		Set entryUrls = null;
        try{
        	// The feed id is a bound parameter, and the two joins keep only entities linked to
        	// this feed through FeedEntity.
        	results = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
        	            String.valueOf( feed.getId() ));
            entryUrls = new TreeSet();
            for(Iterator i = results.getResults().iterator(); i.hasNext();){
            	row = (String[])i.next();
            	entryUrls.add( row[0] );
            }
        }catch(SQLException sqle){
        	ErrorReporter.reportError( sqle );
        }finally{
        	if(results != null)
        		try {
					results.close();
				} catch (SQLException sqle) {
					ErrorReporter.reportError( sqle );
				}
        }
        return entryUrls;
	}

	/**
	 * Returns null for a null or empty collection and when the query fails; otherwise returns the
	 * subset of the given entities' URLs that exist.
	 */
	@Override
	public Collection getExistingItems(Collection items){
	    Set entryUrls = null;
	    GenericRawResults results = null;
	    String[] row;
		
        if( items != null && items.size() > 0 ){
            try{
            	StringBuilder sql = new StringBuilder();
            	sql.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                Iterator iter = items.iterator();
                Entity entity;
                // URLs are written inline as quoted literals separated by commas; for example a
                // and it's become IN ('a','it''s').
                for(int i=0;iter.hasNext();i++){
                	entity = (Entity)iter.next();
                	if(i > 0) sql.append(",");
                	sql.append("'");
                	// double single quotes so a URL cannot end the SQL literal
                	sql.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                	sql.append("'");
                }
                sql.append(")");
                results = entityDao.queryRaw(sql.toString(), EMPTY_ARGS);
                entryUrls = new TreeSet();
                for(Iterator i = results.getResults().iterator(); i.hasNext();){
                	row = (String[])i.next();
                	entryUrls.add(row[0]);
                }
            }catch(SQLException sqle){
            	ErrorReporter.reportError( sqle );
            }finally{
            	if(results != null)
            		try {
						results.close();
					} catch (SQLException sqle) {
						ErrorReporter.reportError( sqle );
					}
            }
        }
        return entryUrls;
    }
	

	
	
    /**
     * All inserts run in one transaction, so an SQLException inside the callable rolls them all
     * back and 0 is returned.
     */
    @Override
    public int insertAll( Collection items ){
    	int inserted = 0;
        if(items != null){
        	try {
				inserted = (Integer)transactions.callInTransaction( new InsertEntriesCallable(this, items) );
			} catch (SQLException sqle) {
				ErrorReporter.reportError( sqle );
			}
        }
		return inserted;
    }
	    
    /**
     * The URLs are looked up as entity ids and marked in one transaction; 0 is returned for null
     * input or on failure.
     */
    @Override
	public int updateAll( Collection urls ){
	    int updated = 0;
	    if( urls != null ){
	    	try {
				updated = (Integer)transactions.callInTransaction( new MarkEntriesCallable(this, urls) );
			} catch (SQLException sqle) {
				ErrorReporter.reportError( sqle );
			}
	    }
		return updated;
	}

}
