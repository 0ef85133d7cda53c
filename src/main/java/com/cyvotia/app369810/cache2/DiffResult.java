package com.cyvotia.app369810.cache2;

/**
 * Holds the results of performing the diff operation between two collections.
 */
public final class DiffResult {
	public int added;
	/**
	 * The count returned by updateAll for cached items that were absent from the input.
	 */
	public int updated;
	public int processed;
}
