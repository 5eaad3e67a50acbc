package com.cyvotia.app245315.script;

/**
 * Represents the data type of the query result
 *
 */
public enum ReturnType {
	/**
	 * These names must match the XML type attribute exactly, since valueOf is case-sensitive.
	 */
	string,
	integer,
	bool
}
