/*
 * Adapts an Android Cursor to QueryResult: validity tracks whether the cursor sits on a row, and
 * this object owns the cursor until close.
 */
package com.cyvotia.app369810.script;

import android.database.Cursor;

/**
 * Reads single values from the first column of the current row, advancing one row per read.
 */
public final class CursorQueryResult extends QueryResult {
	
	private Cursor cursor;
	private boolean rowValid = false;
	
	public CursorQueryResult(Cursor cursor) {
		this.cursor = cursor;
		// False when the query returned no rows.
		this.rowValid = this.cursor.moveToFirst();
	}

	@Override
	public final boolean isValid() {
		return rowValid;
	}

	@Override
	public final boolean readBoolean() {
		// Only an integer exactly 1 counts as true, so 0 or 2 both read as false.
		boolean value = cursor.getInt(0) == 1;
		rowValid = cursor.moveToNext();
		return value;
	}

	@Override
	public final long readLong() {
		long value = cursor.getLong(0);
		rowValid = cursor.moveToNext();
		return value;
	}

	@Override
	public final boolean hasColumn(String columnName) {
		return cursor.getColumnIndex(columnName) >= 0;
	}

	@Override
	public final void close() {
		cursor.close();
	}

}
