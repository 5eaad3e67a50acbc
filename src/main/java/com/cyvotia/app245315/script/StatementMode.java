package com.cyvotia.app245315.script;

/**
 * Represents the mode in which the script will operate
 *
 */
public enum StatementMode {
	
	/**
	 * The statement is expected to return a query result
	 */
	select,
	
	/**
	 * The statement is expected to update a data point
	 */
	update,
	
	/**
	 * The statement is expected to insert a data point
	 */
	insert,
}
