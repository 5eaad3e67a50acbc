package com.cyvotia.app245315.script;

/**
 * Represents the return condition
 *
 */
public enum Condition {

	/**
	 * The result of the query must be equal to something
	 */
	equal,
	
	/**
	 * The result of the query must be greater than something
	 */
	greaterthan,
	
	/**
	 * The result of the query must be greater than or equal to something
	 */
	greaterthanequal,
	
	/**
	 * The result of the query must be less than or equal to something
	 */
	lessthanequal,
	
	/**
	 * The result of the query must be less than something
	 */
	lessthan,
	
	/**
	 * The result of the query must NOT be equal to something
	 */
	notequal,
	
	/**
	 * The result of the query must exist
	 */
	exists,
	
	/**
	 * Tests for the presence of a column
	 */
	column_exists,
}
