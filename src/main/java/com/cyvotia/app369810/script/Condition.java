/*
 * Names of the tests a dependency check applies to its query result.
 */
package com.cyvotia.app369810.script;

public enum Condition {
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists
}
