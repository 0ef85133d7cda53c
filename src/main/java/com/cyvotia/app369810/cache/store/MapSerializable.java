package com.cyvotia.app369810.cache.store;

import java.util.Map;

/**
 * Implemented by classes whose state is persisted as a map of strings.
 * <p>
 * toMap() returns the state to store, and restoreFromMap() rebuilds
 * an instance from a stored map.
 */
public interface MapSerializable {
	
	/**
	 * Gets a map of String to String with the keys that toMap wrote.
	 */
	void restoreFromMap(Map iMap);
	
	/**
	 * @return the state as a map of String keys to String values
	 */
	Map toMap();

}
