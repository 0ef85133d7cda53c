/*
 * Pairs a CacheItem with its key and an absolute expiry time derived from a duration. A
 * non-positive duration marks the record permanent instead. Equality, hashing and string form all
 * delegate to the wrapped item.
 */
package com.cyvotia.app369810.cache;

final class CacheRecord {

	final BaseCache owner;
	
	private CacheItem source;
	
	private Comparable key;
	
	long expiresAt, duration;
	
	private boolean permanent;
	
	public CacheRecord(BaseCache owner, CacheItem item, Comparable key, long duration) {

		this.owner = owner;
		
		this.permanent = false;
		
		this.source = item;
		
		this.key = key;
		
		this.duration = duration;
		
		// At now=1000, a duration of 60000 gives expiresAt 61000. A zero or negative duration
		// leaves expiresAt at 0 and sets permanent to true.
		if (this.duration > 0) {

			long now = System.currentTimeMillis();
			
			//Avoid roll over from adding the duration
			//to present time and store the duration itself instead.
			this.expiresAt = (this.duration < (Long.MAX_VALUE - now))
				? now + this.duration
				: this.duration;
		}
		else {

			this.permanent = true;
		}
	}
	
	public final long getExpiresAt() {
		
		return expiresAt;
	}

	public final long getDuration() {
	
		return duration;
	}

	public final CacheItem getSource() {
	
		return source;
	}
	
	public final Comparable getKey() {
		
		return key;
	}
	
	public final boolean equals(Object o) {

		return source.equals(o);
	}
	
	public final int hashCode() {
	
		return source.hashCode();
	}
	
	public final String toString() {

		return source.toString();
	}

	public final boolean isPermanent() {
	
		return permanent;
	}

	public final void setPermanent(boolean permanent) {
	
		this.permanent = permanent;
	}
}
