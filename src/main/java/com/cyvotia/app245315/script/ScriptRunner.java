package com.cyvotia.app245315.script;

import com.cyvotia.app245315.core.LoggingModule;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

	/**
	 * Runs the scripts in the specified map using a shared database connection
	 * @param scripts the map holding all of the scripts in the order they need to be executed
	 * @return the number of scripts executed
	 */
	public final int runScripts(final Map scripts) {
				
		// Only top-level statements that finish without an exception are counted; dependency
		// queries are never counted.
		int count = 0;
		
		// Only execute scripts that are NOT dependents of other statements
		Map statements = new LinkedHashMap();
		Collection values = scripts.values();
		
		for (Iterator value = values.iterator(); value.hasNext();) {
			ScriptStatement s = (ScriptStatement) value.next();
			// Dependent statements never run on their own; they are only queried as conditions for
			// others.
			if (!s.isDependent()) {
				statements.put(s.getId(), s); 
			}
		}
					
		// TODO: Validate the configuration here before we start our work
		if (!(statements.size() > 0)) return count;
				
		// Enum the keys
		boolean execute = true;
		Collection s = statements.values();
		
		for (Iterator i = s.iterator(); i.hasNext();) {
			
			// Set a flag to indicate whether or not the script can be run
			execute = true;
			ScriptStatement statement = (ScriptStatement) i.next();
			
			// Determine whether or not the current statement depends on another
			if (statement.getDependsOn() != null) {
				// TODO: resolve cycles?
				ScriptStatement resolved = (ScriptStatement) scripts.get(statement.getDependsOn());
				
				if (resolved != null) {
					// Evaluate the dependent scripts
					execute = this.evaluateDependency(resolved);
				} 
				
				else {
					// A missing target does not block the statement; it still runs.
					LoggingModule.getLogger().warn("Statement [" + statement.getText() + "] with ID [" + statement.getId() + "] is said to depend on statement with ID [" + statement.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
				}
			}
			
			if (execute) {				
				
				LoggingModule.getLogger().info("Executing script: [" + statement.getText() + "].");
				
				// Determine whether or not this is a query or a modification
				try {
					// valueOf is case-sensitive; a missing or unknown mode throws here, is logged
					// below, and the script is not counted.
					StatementMode mode = StatementMode.valueOf(statement.getMode());
					
					// A select-mode statement falls through both branches, runs nothing, and is
					// still counted.
					if (mode.equals(StatementMode.update)) {
						// Execute the scripts one by one making sure that we keep a count
						this.executeUpdate(statement.getText());
					}
					
					else if (mode.equals(StatementMode.insert)) {
						// Execute the scripts one by one making sure that we keep a count
						this.executeInsert(statement.getText());
					}
					
					LoggingModule.getLogger().info("Script: [" + statement.getText() + "] executed OK.");
					
					// Increment the count of successful executions 
					count++;
				} 
				
				catch (Exception e) {
					LoggingModule.getLogger().error("Script error occurred on: " + statement.getText() + ": " + e.getMessage());
				}
			}
			
			else {
				LoggingModule.getLogger().info("Script: [" + statement.getText() + "] will not be executed due to a failed dependency.");
			}
		}
		
		return count;
	}

	/**
	 * Runs a script
	 * @param script the script text to execute
	 */
	public abstract void executeUpdate(final String script);
	
	/**
	 * Runs an insert script 
	 * @param script the script text to execute
	 */
	public abstract void executeInsert(final String script);
	
	/**
	 * Runs a query 
	 */
	public abstract QueryResult query(final String script);

	/**
	 * Evaluates the dependency between 2 scripts and returns a value indicating whether or not the second script can be executed
	 * @param statement the dependent statement
	 * @return a value indicating whether or not the second script can be executed
	 */
	private boolean evaluateDependency(final ScriptStatement statement) {
		
		// Returns true only when every attribute validates and the query result meets the
		// condition.
		boolean execute = true;
		if (!statement.isDependent()) {
			// This is only a warning; the statement is still evaluated as a dependency.
			LoggingModule.getLogger().warn("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] should designate dependent=\"true\" in configuration");
		}
		
		// Determine whether or not the type field is set correctly
		String retval = statement.getResult();
		String typeText = statement.getType();
		ReturnType type = null;
		String conditionText = statement.getCondition();
		Condition condition = null;
		try {
			type = (typeText != null ? ReturnType.valueOf(typeText) : null);
			// The condition is only read once the return type is known
			condition = (type != null && conditionText != null ? Condition.valueOf(conditionText) : null);
		} catch (IllegalArgumentException e) {
			// An unknown name stays null and is reported below
		}
		
		if (type == null) {
			LoggingModule.getLogger().error("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] does not designate a valid return type [" + joinNames(ReturnType.values()) + "]. Statement will be ignored.");
			execute = false;
		}
				
		// Make sure the condition is set
		else if (condition == null) {
			LoggingModule.getLogger().error("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] does not designate a valid condition [" + joinNames(Condition.values()) + "]. Statement will be ignored.");
			execute = false;
		}
		
		// Convert the return value to validate options at the aggregate level
		else {
			try {
				
				// Validate return type
				switch (type) {
					case bool:
						// parseBoolean never throws; any text other than "true", in any case,
						// reads as false.
						Boolean.parseBoolean(retval);
						
						// Check that the condition applies to this return type
						switch (condition) {
							case exists:
							case equal:
							case column_exists:
								break;
							default:
								// The condition does not apply to a boolean result
								LoggingModule.getLogger().error("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
								execute = false;
								break;
						}
						break;
					case integer:
						// A null or non-numeric result, such as "5a", throws and is caught below,
						// which blocks the statement.
						Long.parseLong(retval);
						
						// Check that the condition applies to this return type
						switch (condition) {
							case equal:
							case greaterthan:
							case greaterthanequal:
							case lessthan:
							case lessthanequal:
							case notequal:
								break;
							default:
								// The condition does not apply to an integer result
								LoggingModule.getLogger().error("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
								execute = false;
								break;
						}
						break;
					case string:
						// A string type passes validation, but the select step below has no string
						// case, so it always blocks.
						break;	
				}
			} 
			
			catch (Exception e) {
				execute = false;
				LoggingModule.getLogger().error("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] does not describe a valid return value [" + retval + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
			}
			
			// Execute only if we have passed all rules thus far
			if (execute) {
				
				// Validate the execution mode
				String modeText = statement.getMode();
				StatementMode mode = null;
				
				// Determine whether or not to use the default mode
				if (modeText == null) {
					LoggingModule.getLogger().warn("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] does not designate a valid mode [" + joinNames(StatementMode.values()) + "].  Default mode [select] will be used." );
					mode = StatementMode.select;
				}
				
				else {
					try {
						mode = StatementMode.valueOf(modeText);
					} catch (IllegalArgumentException e) {
						// An unknown mode stays null, so select is used
					}
					if (mode == null) {
						LoggingModule.getLogger().warn("Invalid statement mode [" + modeText + "] for dependent statement [" + statement.getText() + "] with id [" + statement.getId() + "].   Default mode [select] will be used.");
						mode = StatementMode.select;
					}
				}
				
				// This only clears the flag; the mode switch below gives false for update anyway.
				if (mode == StatementMode.update) {
					
					// Validate against the valid options for that update
					switch (type) {
						case bool:
						case integer:								
							break;
						case string:
						default:
							LoggingModule.getLogger().error("Dependent script [" + statement.getText() + "] with id [" + statement.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored.");
							execute = false;
					}
				}
				
				// Get the dependency script and run it
				QueryResult result = null;
				// The finally block closes the cursor even if reading or comparing throws.
				try {
					// Only select runs a query; update and insert leave the statement blocked.
					switch (mode) {
						case select:
							LoggingModule.getLogger().info("Executing dependency script [" + statement.getText() + "]");
							result = this.query(statement.getText());
							
							// Make sure we are picking up the value
							switch (type) {
								case bool:									
									switch (condition) {
										case exists:
											// With "true" there must be at least one row; with
											// "false" there must be none.
											execute = (result.hasRow() == Boolean.parseBoolean(retval));
											break;
										case equal:
											// No row is compared as false, so a result of "false"
											// with an empty query lets the statement run.
											if (result.hasRow()) {
												execute = (result.readBoolean() == Boolean.parseBoolean(retval));
											}
											
											else {
												// Compare the default value to the return value
												execute = (!Boolean.parseBoolean(retval));
											}
											break;
										case column_exists:
											execute = result.hasColumn(statement.getColumnName()) == Boolean.parseBoolean(retval);
											break;
										default:
											execute = false;
											break;
									}
									break;
								case integer:
									long longRetVal = Long.parseLong(retval);
									// No row counts as 0, and only the first row is read. For
									// example, lessthan with result "1" and an empty query gives 0
									// < 1, so the statement runs.
									long value = 0;
									if (result.hasRow()) value = result.readLong();
									
									switch (condition) {
										case equal:
											execute = (value == longRetVal);
											break;
										case greaterthan:
											execute = (value > longRetVal);
											break;
										case greaterthanequal:
											execute = (value >= longRetVal);
											break;
										case lessthan:
											execute = (value < longRetVal);
											break;
										case lessthanequal:
											execute = (value <= longRetVal);
											break;
										case notequal:
											execute = (value != longRetVal);
											break;
										default:
											execute = false;
											break;
									}
									break;
								default:
									execute = false;
									break;
							}
							break;
						case update:
						default:
							// Already handled
							execute = false;
							break;
					}
				}
				
				finally {
					// Close our connections
					if (result != null) result.close();
				}				
			}
		}
		
		return execute;
	}

	/**
	 * Joins the names of the specified enum values with commas
	 * @param values the enum values
	 * @return the comma separated names
	 */
	private static String joinNames(final Enum[] values) {
		// For example, {a, b} gives "a,b"; an empty array gives "".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				buffer.append(",");
			}
			buffer.append(values[i].name());
		}
		return buffer.toString();
	}
}
