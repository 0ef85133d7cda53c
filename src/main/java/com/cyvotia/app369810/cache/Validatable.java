/*
 * Gives implementing objects a single yes-or-no validity check.
 */
package com.cyvotia.app369810.cache;

public interface Validatable {

	boolean isValid();
}
