/*
 * Base for map-serialized types that adds nothing and leaves both MapSerializable methods
 * abstract.
 */
package com.cyvotia.app369810.cache.store;

public abstract class AbstractPersistable implements MapSerializable {
	
}
