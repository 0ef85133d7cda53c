package com.cyvotia.app369810.cache2;

/**
 * Interface that must be implemented by entities passed to the {@link FeedDiffer}.
 */
public interface Identifiable {
	/**
	 * Must match the values that getExistingItems returns, since membership is tested with
	 * contains().
	 */
	Object getIdentifier();
}
