package com.cyvotia.app369810.cache2;

import com.cyvotia.app369810.listener.MessageListener;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Strategy for performing diff of an input batch of items with their cached
 * counterparts.
 */
public abstract class FeedDiffer {
	/**
	 * Diff the input items with the existing items in local storage.
	 * @return diff result
	 */
	public final DiffResult diff(Collection items, MessageListener callback) {
		DiffResult result = new DiffResult();
		// Returns the identifiers of the input items that are already stored; it may return null.
		Collection knownIds = getExistingItems(items);
		Collection existingItems = getCachedItems();
		// Leaves only the cached items that were not received again. The code fails later if
		// getCachedItems returns null.
		if (existingItems != null && knownIds != null) existingItems.removeAll(knownIds);
		// The denominator for progress, for example 3 stale cached items plus 7 input items gives
		// 10, so each step adds 10%.
		int totalCount = existingItems.size() + items.size();
		List<Identifiable> toInsert = new LinkedList<Identifiable>();
		List toUpdate = new LinkedList();
		if (knownIds == null || knownIds.size()==0) {
			// no known identifiers, insert every item
			for (Object obj : items) {
				Identifiable item = (Identifiable) obj;
				toInsert.add(item);
				result.processed += 1;
				reportProgress(result, callback, totalCount);
			}
		} else {
			// insert only the items whose identifiers are not known yet
			for (Object obj : items) {
				Identifiable item = (Identifiable) obj;
				Object id = item.getIdentifier();
				if (!knownIds.contains(id)) {
					toInsert.add(item);
					// a later input item with the same identifier is not inserted again
					knownIds.add(id);
				}
				result.processed += 1;
				reportProgress(result, callback, totalCount);
			}
			knownIds.clear();
		}
		// cached items that were not received again are passed for update
		if (existingItems.size() > 0) {
			for (Object item : existingItems) {
				toUpdate.add(item);
				result.processed += 1;
				reportProgress(result, callback, totalCount);
			}
		}
		if (toInsert.size() > 0) {
			result.added = insertAll(toInsert);
		}
		if (toUpdate.size() > 0) {
			result.updated = updateAll(toUpdate);
		}
		return result;
	}
	
	private static void reportProgress(DiffResult r, MessageListener callback, int totalCount) {
		// Float division keeps fractional progress, for example 1 of 3 rounds to 33%.
		if (callback != null) callback.onMessage("Updating..." + String.valueOf(Math.round((((float) r.processed/totalCount)*100))) + "%");
	}
	
	public abstract int insertAll(final Collection items);
	public abstract int updateAll(final Collection items);
    public abstract Collection getExistingItems(Collection items);
    public abstract Collection getCachedItems();
}
