/*
 * Names how a statement's SQL is run: queried, updated or inserted.
 */
package com.cyvotia.app369810.script;

public enum Mode {
	select,
	update,
	insert
}
