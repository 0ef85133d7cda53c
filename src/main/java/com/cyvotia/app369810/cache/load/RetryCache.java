/*
 * Cache that loads items through a background load queue and limits retries per item. load either
 * answers at once with the stored result or queues a fresh load, restarting the queue if its
 * worker has stopped. initialize must run before load, since it creates the queue.
 */
package com.cyvotia.app369810.cache.load;

import android.content.Context;

import com.cyvotia.app369810.cache.BaseCache;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.util.LoggerModule;

public class RetryCache extends BaseCache {
	private LoadQueue queue;
	/**
	 * Zero or a negative value turns the attempt limit off.
	 */
	private int maxAttempts = 5;
	
	public RetryCache(Context ctx, int initialCapacity, int maxItems) {
		super(ctx, initialCapacity, maxItems);
	}

	@Override
	public void initialize(Context ctx) {
		super.initialize(ctx);
		this.queue = new LoadQueue();
		this.queue.start();
	}

	/**
	 * Cancels the load task that is currently running.
	 */
	public final void clear() {
		if (this.queue!=null) {
			this.queue.cancelTask();
		}
	}

	public final void load(Comparable key, ResultListener callback) {
		Loadable item = (Loadable)super.get(key);
		if (item!=null) {
			// The stored result is kept so that the branch that does not load can report it
			// unchanged.
			int res = item.getResult();
			boolean load = this.shouldBypass();
			if (!load) {
				// An item whose masked result equals this value is reloaded without any attempt
				// check.
				load = (item.getResult() & 285212672)==16777216;
				if (!load) {
					// With the default of 5, an item is queued while its attempts run from 0 to 5,
					// so it loads up to six times, because the count rises only when a load is
					// queued.
					if (this.maxAttempts<=0 || item.getAttempts()<=this.maxAttempts) {
						load = true;
					} else {
						LoggerModule.getLogger().info("Max attempts for ["+key+"] of ["+this.maxAttempts+"] exceeded");
					}
				}
			}
			if (load) {
				// A load that is already in progress is not queued again, and both callbacks get a
				// fixed code instead.
				if (item.isLoading()) {
					res = 16777232;
					callback.onItemUpdated(item, res);
					callback.onItem(item, res);
				} else {
					item.incrementAttempts();
					if (this.queue.isStopped()) {
						LoggerModule.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						this.queue.start();
					}
					this.queue.enqueue(new LoadRequest(item, callback, this.context));
				}
			} else {
				callback.onItemUpdated(item, res);
				callback.onItem(item, res);
			}
		} else {
			// An unknown key reports a null item with a fixed code to both callbacks.
			callback.onItemUpdated(null, 268435457);
			callback.onItem(null, 268435457);
		}
	}

	/**
	 * A subclass may return true to force a load on every call.
	 */
	protected boolean shouldBypass() {
		return false;
	}

	public final void setMaxAttempts(int attempts) {
		this.maxAttempts = attempts;
	}

}
