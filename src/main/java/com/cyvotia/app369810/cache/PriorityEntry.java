/*
 * Orders cache entries by ascending expiry, with ties broken in reverse key order. Equality and
 * hashing use only owner and key, so expiry plays no part in them.
 */
package com.cyvotia.app369810.cache;

final class PriorityEntry implements Comparable {

	private long expiry;
	
	final BaseCache owner;
	
	Comparable key;
	
	PriorityEntry(BaseCache owner, Comparable key, long expiresAt) {
		
		this.owner = owner;
		
		this.expiry = expiresAt;
		
		this.key = key;
	}

	@Override
	public final int compareTo(Object o) {
		
		PriorityEntry pe = (PriorityEntry)o;
		
		// An earlier expiry sorts first. For equal expiry the result is
		// pe.key.compareTo(this.key), so key "b" sorts before "a". A non-PriorityEntry argument
		// throws ClassCastException.
		return (pe.expiry >  this.expiry) ? -1 : ((pe.expiry < this.expiry) ? 1 : pe.key.compareTo(this.key));
	}

	@Override
	public final int hashCode() {
	
		final int prime = 31;
		
		int result = 1;
		
		result = prime * result + owner.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
	
		return result;
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		PriorityEntry other = (PriorityEntry)obj;
		if (!owner.equals(other.owner)) 
			return false;
		
		else if (key == null) {

			if (other.key != null)
				return false;
		}
		else if (!key.equals(other.key))
			return false;
		return true;
	}
	
	@Override
	public final String toString() {
	
		return key.toString();
	}
}
