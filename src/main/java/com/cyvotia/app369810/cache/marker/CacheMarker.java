/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.cyvotia.app369810.cache.marker;

public interface CacheMarker {

}
