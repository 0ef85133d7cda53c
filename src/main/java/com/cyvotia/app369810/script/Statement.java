/*
 * Holds one script statement as read from XML: its SQL text plus the attributes that control how
 * it runs and what a dependency check expects. The settings stay strings until ScriptRunner parses
 * them into Mode, ReturnType and Condition. Equality and hashing use only the id.
 */
package com.cyvotia.app369810.script;

public final class Statement {
	
	private String id;
	private String script;
	private String dependsOn;
	/**
	 * The expected value as text, parsed by type, for example "true" for bool or "3" for integer.
	 */
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	/**
	 * Dependent statements only serve as checks for others and are never run as roots.
	 */
	private boolean dependent = false;
	/**
	 * The column tested by the column_exists condition.
	 */
	private String columnName;
	
	public final String getDependsOn() {
		return dependsOn;
	}
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	public final String getCondition() {
		return condition;
	}
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	public final String getResult() {
		return result;
	}
	public final void setResult(String returnValue) {
		this.result = returnValue;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String returnType) {
		this.type = returnType;
	}


	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getMode() {
		return mode;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	public final String getScript() {
		return script;
	}
	public final void setScript(String script) {
		this.script = script;
	}
	
	public final boolean isDependent() {
		return dependent;
	}
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	public final String getColumnName() {
		return columnName;
	}
	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	@Override
	public final int hashCode() {
		final int i = 31;
		int r = 0;
		r = r+i+(this.id==null ? 0 : id.hashCode());
		return r;

	}

	@Override
	public final boolean equals(Object o) {
		
		if(this == o ) {
			return true;
		}
		if(o==null ) {
			return false;
		}
		if(getClass() != o.getClass() ) {
			return false;
		}
		Statement other = (Statement) o;
		if(this.id==null) {
			if(other.id !=null) {
				return false;
			}
		}
		else if(!this.id.equals(other.id) ){
			return false;
		}	
		
		return true;
	}
}
