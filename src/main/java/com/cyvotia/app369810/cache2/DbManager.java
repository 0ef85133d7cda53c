package com.cyvotia.app369810.cache2;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Manages the shared SQLite open helper.
 * Allows initialization of the connection using the desired factory class;
 * {@link ClassNameProvidedOpenHelperFactory} is used when none is set.
 */
public final class DbManager {
	private static final DbManager INSTANCE = new DbManager();
	/**
	 * Must be set before the first getHelper call; later changes have no effect until release().
	 */
	private SqliteOpenHelperFactory factory;
	private volatile OrmLiteSqliteOpenHelper helper = null;
    private DbManager() {}
    
    public static final DbManager getInstance() {
    	return INSTANCE;
    }
    
    public final void setFactory(SqliteOpenHelperFactory factory) {
    	this.factory = factory; 
    }
    
    /**
     * Double-checked locking on the volatile field.
     */
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
    	if (helper == null) {
    		synchronized (this) {
    			if (helper == null) {
    				if (factory == null) factory = new ClassNameProvidedOpenHelperFactory();
    		    	helper = factory.getHelper(context);
    			}
    		}
    	}
    	return helper;
    }
    
    public final void release() {
    	synchronized (this) {
    		if (helper != null) {
    			try {
    				helper.close();
    			} catch (NullPointerException e) {
    				// ignored
    			}
    			// Cleared even when close() throws, so the next getHelper builds a fresh helper.
    			helper = null;
    		}
    	}
    }
}
