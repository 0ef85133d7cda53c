/*
 * Row-by-row reader over one query's result, closed by whoever obtained it.
 */
package com.cyvotia.app369810.script;

public abstract class QueryResult {
	public abstract boolean isValid();
	public abstract boolean hasColumn(String columnName);
	public abstract boolean readBoolean();
	public abstract long readLong();
	public abstract void close();
}
