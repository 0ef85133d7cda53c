/*
 * Runs script statements against one SQLite database, while the base class reads them from an
 * asset.
 */
package com.cyvotia.app369810.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SQLiteScriptLoader extends XmlScriptLoader {
	
	private SQLiteDatabase database;
	
	public SQLiteScriptLoader(SQLiteDatabase database, String assetPath) {
		super(assetPath);
		this.database = database;
	}
	
	@Override
	public final QueryResult query(String sql) {
		// No bound arguments, so the SQL text must be complete, and the caller must close the
		// returned result.
		Cursor c = database.rawQuery(sql, null);
		return new CursorQueryResult(c);
	}

	@Override
	public final void executeUpdate(String sql) {
		SQLiteStatement statement = database.compileStatement(sql);
		// Closing in finally frees the compiled statement even when execution fails.
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
	
	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement statement = database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
}
