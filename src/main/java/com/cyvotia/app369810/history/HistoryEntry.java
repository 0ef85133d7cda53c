/*
 * Navigation record whose equality and hash depend only on key; position and value are ignored, so
 * two entries with the same key are equal.
 */
package com.cyvotia.app369810.history;

public final class HistoryEntry {
	public String key;
	public int position;
	public String value;

	@Override
	public int hashCode() {
		final int base = 31;
		int result = base + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean res = true;
		if (this == obj) {
		} else if (obj == null) {
			res = false;
		} else if (getClass() != obj.getClass()) {
			res = false;
		} else {
			HistoryEntry other = (HistoryEntry) obj;
			if (key != null) {
				if (!key.equals(other.key)) {
					res = false;
				}
			} else if (other.key != null) {
				res = false;
			}
		}
		return res;
	}

}
