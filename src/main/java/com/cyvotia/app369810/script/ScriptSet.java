/*
 * Holds the id-keyed statement map parsed from a script file.
 */
package com.cyvotia.app369810.script;

import java.util.Map;

public final class ScriptSet {
	
	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}

}
