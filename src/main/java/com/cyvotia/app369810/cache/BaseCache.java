package com.cyvotia.app369810.cache;

import android.content.Context;

import com.cyvotia.app369810.listener.ResultListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Keyed cache of CacheItems with a time to live, an item and byte cap, and a reaper that drops
 * expired items; a value of zero or less turns a limit off.
 */
public abstract class BaseCache {
	protected Context context;
	/**
	 * Every non-permanent record also has an entry in expiries; load and remove keep the two in
	 * step.
	 */
	private final Map records;
	/** Non-permanent records ordered by expiry, earliest first. */
	private final TreeSet expiries = new TreeSet();
	private final int maxItems;
	private long defaultTtl = -1;
	private long maxCapacityBytes = -1;
	private long reapCycle = -1;
	private CacheItemFactory factory;
	private Timer reaper;

	public BaseCache(Context context, int initialCapacity, int maxItems) {
		this.context = context;
		// Math.max keeps a zero or negative initial capacity away from HashMap, which rejects
		// negative ones.
		this.records = new HashMap(Math.max(initialCapacity, 1));
		this.maxItems = maxItems;
	}

	public void initialize(Context context) {
		this.context = context;
	}

	public final void setFactory(CacheItemFactory factory) {
		this.factory = factory;
	}

	public final void setDefaultTtl(long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	public final void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	public final void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
	}

	/**
	 * Returns the item under key; a missing one is made by the factory and inserted, or null
	 * without a factory.
	 */
	public final CacheItem get(Comparable key) {
		synchronized (this) {
			CacheRecord record = (CacheRecord) records.get(key);
			if (record != null) {
				return record.getSource();
			}
		}
		// The factory runs outside the lock, so two callers missing the same key may both create
		// an item; the later load replaces the earlier one.
		CacheItem item = factory != null ? factory.createItem(key) : null;
		if (item != null) {
			load(key, item);
		}
		return item;
	}

	/** Inserts the item under key, replacing any earlier one, then trims to the caps. */
	public boolean load(Comparable key, CacheItem item) {
		synchronized (this) {
			// Removing first drops the old expiry entry and calls onRemove without deleting the
			// file, so reloading the same key keeps its file.
			remove(key, false);
			CacheRecord record = new CacheRecord(this, item, key, defaultTtl);
			records.put(key, record);
			// Permanent records get no expiry entry, so neither reap nor trim ever evicts them.
			if (!record.isPermanent()) {
				expiries.add(new PriorityEntry(this, key, record.getExpiresAt()));
			}
			// trim can evict the record just added when it is the one that expires earliest.
			trim();
		}
		return true;
	}

	public final void put(Comparable key, CacheItem item) {
		load(key, item);
	}

	/** Loads the item under key and reports it to the callback. */
	public abstract void load(Comparable key, ResultListener callback);

	/** Drops what the item holds, then loads it again. */
	public void refresh(Comparable key, ResultListener callback) {
		CacheItem item = get(key);
		if (item != null) {
			item.refresh(context, false);
		}
		load(key, callback);
	}

	public final synchronized Set getKeys() {
		return new HashSet(records.keySet());
	}

	public final synchronized void removeAll() {
		records.clear();
		expiries.clear();
	}

	/** Starts the reaper when a reap cycle is set. */
	public final synchronized void open() {
		// A reap cycle of zero or less, or a second open, leaves the timer as it is; the timer is
		// a daemon, so it does not keep the process alive.
		if (reaper == null && reapCycle > 0) {
			reaper = new Timer("cache-reaper", true);
			reaper.schedule(new TimerTask() {
				@Override
				public void run() {
					reap();
				}
			}, reapCycle, reapCycle);
		}
	}

	public final synchronized void close() {
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
	}

	/** Removes every record whose time has run out, and its file. */
	public final synchronized void reap() {
		long now = System.currentTimeMillis();
		while (!expiries.isEmpty()) {
			PriorityEntry first = (PriorityEntry) expiries.first();
			CacheRecord record = (CacheRecord) records.get(first.key);
			// The set is ordered by expiry, so the loop stops at the first entry not yet due; an
			// entry whose record is gone is dropped.
			if (record != null && record.getExpiresAt() > now) {
				break;
			}
			expiries.remove(first);
			remove(first.key, true);
		}
	}

	private void remove(Comparable key, boolean deleteFile) {
		CacheRecord record = (CacheRecord) records.remove(key);
		if (record != null) {
			expiries.remove(new PriorityEntry(this, key, record.getExpiresAt()));
			record.getSource().onRemove(context, deleteFile);
		}
	}

	/** Evicts the records that expire first while the cache is over a cap. */
	private void trim() {
		// Only records with an expiry entry can be evicted, so once every remaining record is
		// permanent the loop stops even if a cap is still exceeded.
		while (!expiries.isEmpty() && ((maxItems > 0 && records.size() > maxItems)
				|| (maxCapacityBytes > 0 && sizeInBytes() > maxCapacityBytes))) {
			PriorityEntry first = (PriorityEntry) expiries.first();
			expiries.remove(first);
			remove(first.key, true);
		}
	}

	private long sizeInBytes() {
		long total = 0;
		Iterator it = records.values().iterator();
		while (it.hasNext()) {
			total += ((CacheRecord) it.next()).getSource().getSize(context);
		}
		return total;
	}
}
