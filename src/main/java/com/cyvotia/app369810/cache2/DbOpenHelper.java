/*
 * Builds and upgrades the SQLite schema by running SQL scripts from the app's assets through
 * SQLiteScriptLoader, on top of ORMLite's open helper. A new database runs db_create.xml and then
 * db_update.xml, through a call to onUpgrade. A failure to load either script is reported and not
 * rethrown, so opening the database goes on.
 */
package com.cyvotia.app369810.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.error.ReportedException;
import com.cyvotia.app369810.script.SQLiteScriptLoader;
import com.cyvotia.app369810.util.LoggerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Database helper class used to manage database creation and upgrade,
 * built on ORMLite.
 */
public final class DbOpenHelper extends OrmLiteSqliteOpenHelper {
	
	private Context context;
	private String dbName;
	
	/**
	 * The context is kept because the script loader reads its XML from assets through it; null is
	 * passed to super as the cursor factory.
	 */
	public DbOpenHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
		this.context = context;
		this.dbName = dbName;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
    	SQLiteScriptLoader loader = new SQLiteScriptLoader(database, "db_create.xml");
    	try {
			loader.loadFromAssets(context);
		} catch (ReportedException e) {
			ErrorReporter.reportError(e);
		}
    	// Passing 0 and 1 makes newVersion > oldVersion hold, so db_update.xml runs right after
    	// db_create.xml on a fresh database.
    	onUpgrade(database, connectionSource, 0, 1);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
    	// Only this comparison uses the versions: the same whole db_update.xml runs whatever the
    	// two numbers are, and an equal or lower newVersion runs nothing.
    	if (newVersion > oldVersion) {
			SQLiteScriptLoader loader = new SQLiteScriptLoader(database, "db_update.xml");
			try {
				loader.loadFromAssets(context);
			} catch (ReportedException e) {
				ErrorReporter.reportError(e);
			}
    	}
	}

}
