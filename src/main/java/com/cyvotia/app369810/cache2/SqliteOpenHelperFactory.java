package com.cyvotia.app369810.cache2;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Builds the open helper that DbManager shares.
 */
public interface SqliteOpenHelperFactory {
	/**
	 * ClassNameProvidedOpenHelperFactory, the default, defers to ORMLite's OpenHelperManager.
	 */
	OrmLiteSqliteOpenHelper getHelper(Context context);
}
