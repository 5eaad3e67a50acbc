package com.cyvotia.app245315.script;

/**
 * Represents the result of a query
 * 
 */
public abstract class QueryResult {
	
	/**
	 * Returns a value indicating whether or not a row is available to be read
	 */
	public abstract boolean hasRow();
	
	/**
	 * Returns a value indicating whether or not the specified column was found in the result set
	 * @param name the name of the column
	 * @return a value indicating whether or not the specified column was found in the result set
	 */
	public abstract boolean hasColumn(final String name);
	
	/**
	 * Reads the boolean return value from an execution
	 * @return the boolean return value from an execution
	 */
	public abstract boolean readBoolean();

	/**
	 * Reads the long integer return value from an execution
	 * @return the long integer return value from an execution
	 */
	public abstract long readLong();
		
	/**
	 * Closes the resultset
	 */
	public abstract void close();
}
