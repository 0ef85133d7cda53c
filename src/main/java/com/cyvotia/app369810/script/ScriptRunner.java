/*
 * Runs an ordered set of SQL statements, each of which may be gated by a dependency check.
 * executeAll picks the non-dependent statements as roots, evaluates any dependency they name with
 * evaluateDependency, and runs each root through executeUpdate or executeInsert according to its
 * mode. A dependency runs its SQL through query, tests the result against its expected value and
 * closes the result. Subclasses supply the three SQL methods. Failures are logged and never stop
 * later statements.
 */
package com.cyvotia.app369810.script;

import com.cyvotia.app369810.util.LoggerModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {
	
	public abstract QueryResult query(String sql);
	public abstract void executeUpdate(String sql); 
	public abstract void executeInsert(String sql);
	
	/**
	 * Returns how many root statements ran without an exception, visiting them in the iteration
	 * order of the given id-to-Statement map.
	 */
	public final int executeAll(Map statements) {
		boolean execute = true;
		int ret = 0;
		
		// LinkedHashMap keeps the roots in the same order as the source map.
		Map rootStatements = new LinkedHashMap();
		
		for (final Iterator si = statements.values().iterator(); si.hasNext();) {
			Statement s = (Statement) si.next();
			// Dependent statements only act as checks for other statements and are never run on
			// their own here.
			if (!s.isDependent()) {
				rootStatements.put(s.getId(), s);
			}
		}
		
		if (rootStatements.size() > 0) {
		
			for (final Iterator ssi = rootStatements.values().iterator(); ssi.hasNext();) {
				Statement s = (Statement) ssi.next();
				// Reset for each root so that one failed dependency does not carry over to the
				// next root.
				execute = true;
				
				if (s.getDependsOn() != null) {
					// Looked up in the full map, so the dependency may be either a dependent or a
					// root statement.
					Statement dependentStatement = (Statement) statements.get(s.getDependsOn());
					if (dependentStatement != null) {
						// A dependency that cannot be evaluated, such as one naming an unknown type
						// or condition or one whose query fails, counts as failed.
						try {
							execute = evaluateDependency(dependentStatement);
						} catch (Exception e) {
							LoggerModule.getLogger().error("Dependent script [" + dependentStatement.getScript() + "] could not be evaluated: " + e.getMessage());
							execute = false;
						}
					} else {
						// The root runs anyway, because execute is still true.
						LoggerModule.getLogger().warn("Statement [" + 
								s.getScript() + "] with ID [" +
								s.getId() + "] is said to depend on statement with ID [" + 
								s.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");	}
				}
					
				if (execute) {
					
					LoggerModule.getLogger().info("Executing script: [" + s.getScript() + "].");
					
					try {
						// valueOf throws for a null mode or an unknown name. The catch below logs
						// it, and that root is not counted.
						Mode mode = Mode.valueOf(s.getMode());
						
						// A select-mode root matches neither branch, so no SQL runs, yet it is
						// still logged as OK and counted.
						if (mode.equals(Mode.update)) {
							executeUpdate(s.getScript());
						} else if (mode.equals(Mode.insert)) {
							executeInsert(s.getScript());
						}
						
						LoggerModule.getLogger().info("Script: [" + s.getScript() + "] executed OK.");
						ret++;
					} catch (Exception e) {
						LoggerModule.getLogger().error("Script error occurred on: " + s.getScript() +  ": " + e.getMessage());
					}
				} else {
					LoggerModule.getLogger().info("Script: [" + s.getScript() + "] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return ret;
	}

	/**
	 * Returns true only when the statement's query result satisfies its condition. A missing type
	 * or condition, a result that does not suit its type, or a condition that does not suit its
	 * type all return false. Exceptions from valueOf or from the query propagate to executeAll.
	 */
	private boolean evaluateDependency(final Statement statement) {
		boolean execute = true;
		boolean valid = false;
		Mode mode;
		
		if (!statement.isDependent()) {
			LoggerModule.getLogger().warn("Dependent script [" + statement.getScript() + "] with id [" + statement.getId() + "] should designate dependent=\"true\" in configuration");
		}
		
		// The expected value, as text from the configuration.
		String returnValue = statement.getResult();
		
		// valueOf throws IllegalArgumentException for an unknown name, and executeAll treats that
		// as a failed dependency.
		if (statement.getType() != null && 
				ReturnType.valueOf(statement.getType()) != null) {
			ReturnType returnType = ReturnType.valueOf(statement.getType());
			
			if (statement.getCondition() == null || Condition.valueOf(statement.getCondition()) == null) {
				LoggerModule.getLogger().error("Dependent script [" + statement.getScript()
						+ "] with id [" + statement.getId() + "] does not designate a valid condition [" 
						+ joinNames(Condition.values()) + "]. Statement will be ignored.");
				return valid;
			} else {
				
				Condition condition = Condition.valueOf(statement.getCondition());
				
				try {
					
					// The string type has no case here, so it passes validation unchanged.
					switch (returnType) {
					case bool:
						
						// check value
						Boolean.parseBoolean(returnValue);
						
						// parseBoolean above never throws. Any text except "true" in any letter
						// case, null included, reads as false.
						switch (condition) {
						case exists:
						case equal:
						case column_exists:
							break;
						default:
							LoggerModule.getLogger().error("Dependent script [" + statement.getScript()
									+ "] with id [" + statement.getId() + "] does not describe a valid condition [" 
									+ condition.name() + "] according to the return type ["
									+ returnType.name() + "].  Statement will be ignored.");
							return valid;
						}
						
						break;
					case integer:
						
						// check value
						Long.parseLong(returnValue);
						
						// The parse above throws NumberFormatException for null or non-numeric
						// text such as "5x", which lands in the catch below.
						switch(condition) {
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default:
							LoggerModule.getLogger().error("Dependent script [" + statement.getScript()
									+ "] with id [" + statement.getId() + "] does not describe a valid condition [" 
									+ condition.name() + "] according to the return type ["
									+ returnType.name() + "].  Statement will be ignored.");
							return valid;
						}
						
						break;
					}
				} catch (Exception e) {
					LoggerModule.getLogger().error("Dependent script [" + statement.getScript()
							+ "] with id [" + statement.getId() + "] does not describe a valid return value [" 
							+ returnValue + "] according to the return type ["
							+ returnType.name() + "].  Statement will be ignored.");
					return valid;
				}
				
				// A missing mode falls back to select, so the query still runs.
				if (statement.getMode() == null) {
					
					LoggerModule.getLogger().warn("Dependent script [" + statement.getScript()
							+ "] with id [" + statement.getId() + "] does not designate a valid mode [" 
							+ joinNames(Mode.values()) + "].  Default mode [select] will be used.");
		
					mode = Mode.select;
					
				} else {
					mode = Mode.valueOf(statement.getMode());
					
					if (mode == null) {
						LoggerModule.getLogger().warn("Invalid statement mode [" + statement.getMode() + "] for dependent statement ["
								+ statement.getScript() + "] with id [" + statement.getId() + "].   Default mode [select] will be used.");
						mode = Mode.select;
					}
				}
				
				if (mode == Mode.update) {
					
					// the return type must be bool or integer
					switch (returnType) {
					case bool:
					case integer:
						break;
					default:
						LoggerModule.getLogger().error("Dependent script [" + statement.getScript()
								+ "] with id [" + statement.getId() + "] does not designate a valid return type for mode ["
								+ mode.name() + "]. Statement will be ignored.");
						return valid;
					}
				}
				
				QueryResult res = null;
				
				try {
					
					// Only select runs the query. In update or insert mode nothing is queried, and
					// valid stays false.
					switch (mode) {
					case select:
						
						LoggerModule.getLogger().info("Executing dependency script [" + statement.getScript() + "]");
						res = query(statement.getScript());
						
						switch (returnType) {
						case bool:
							switch (condition) {
							case exists:
								// Example: with result "false", the check passes when the query
								// returns no rows.
								valid = res.isValid() == Boolean.parseBoolean(returnValue);
								break;
							case equal:
								// If there are no rows, the check passes only when the expected
								// value is false.
								valid = (res.isValid() ? res.readBoolean() == Boolean.parseBoolean(returnValue)
										: Boolean.parseBoolean(returnValue) == false);
								break;
							case column_exists:
								// Checks the result's column names, so it works even when the
								// query returns no rows.
								valid = (res.hasColumn(statement.getColumnName()) == Boolean.parseBoolean(returnValue)); 
								break;
							}
							break;
						case integer:
							
							long comparison = Long.parseLong(returnValue);
							// With no rows the value counts as 0. For example, lessthan with
							// result "1" passes on an empty query.
							long rvl = 0L;
							
							if (res.isValid()) {
								// Only the first column of the first row is read.
								rvl = res.readLong();
							}
							
							switch (condition) {
							case equal:
								valid = (rvl == comparison);
								break;
							case greaterthan:
								valid = (rvl > comparison);
								break;
							case greaterthanequal:
								valid = (rvl >= comparison);
								break;
							case lessthan:
								valid = (rvl < comparison);
								break;
							case lessthanequal:
								valid = (rvl <= comparison);
								break;
							case notequal:
								valid = (rvl != comparison);
								break;
							}
							break;
						}
										
						break;
					}
				} finally {
					// Runs even when reading throws, and the exception still propagates after the
					// close.
					if (res != null) {
						res.close();
					}
				}							
			}
		} else {
			LoggerModule.getLogger().error("Dependent script [" + statement.getScript()
					+ "] with id [" + statement.getId() + "] does not designate a valid return type ["
					+ joinNames(ReturnType.values()) + "]. Statement will be ignored.");
			return valid;
		}
			
		return valid;
	}

	/**
	 * Joins the enum constant names with commas and no spaces, for example "string,integer,bool".
	 */
	private static String joinNames(Enum[] e) {
		
		StringBuffer buf = new StringBuffer();
		
		for (int j=0; j<e.length; j++) {
			if (j>0) {
				buf.append(",");
			}
			buf.append(e[j].name());
		}
		
		return buf.toString();
	}
}
