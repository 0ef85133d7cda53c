/*
 * Names the type that a dependency's expected result is parsed as.
 */
package com.cyvotia.app369810.script;

public enum ReturnType {
	string,
	integer,
	bool
}
