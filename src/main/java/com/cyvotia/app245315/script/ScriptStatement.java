package com.cyvotia.app245315.script;

/**
 * Represents a statement to be run
 *
 */
public final class ScriptStatement {

	/**
	 * The id of the statement	
	 */
	private String id;
	
	/**
	 * The text of the script
	 */
	private String text;
	
	/**
	 * The id of a statement on which this statement depends
	 */
	private String dependsOn;
	
	/**
	 * The result expected by a dependent statement
	 */
	private String result;
	
	/**
	 * The type of the statement expected by a dependent statement 
	 */
	private String type;
	
	/**
	 * The condition expected by a dependent statement 
	 */
	private String condition;
	
	/**
	 * The mode in which this statement is expected to run
	 */
	private String mode;
	
	/**
	 * The column tested by the 'column_exists' condition
	 */
	private String columnName;
	
	/**
	 * The location in which this statement is to be executed
	 */
	private String runAt;
	
	/**
	 * Indicates whether or not this is a dependent statement
	 */
	private boolean dependent = false;
	
	/**
	 * Gets the statement upon which this statement depends (if any)
	 * @return the statement upon which this statement depends (if any)
	 */
	public final String getDependsOn() {
		return dependsOn;
	}
	
	/**
	 * Sets the statement upon which this statement depends (if any)
	 * @param dependsOn the statement upon which this statement depends (if any)
	 */
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	
	/**
	 * The condition expected by a dependent statement 
	 */
	public final String getCondition() {
		return condition;
	}
	
	/**
	 * The condition expected by a dependent statement 
	 */
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	
	/**
	 * The result expected by a dependent statement
	 */	
	public final String getResult() {
		return result;
	}
	
	/**
	 * The result expected by a dependent statement
	 */
	public final void setResult(String result) {
		this.result = result;
	}
	
	/**
	 * The type of the statement expected by a dependent statement 
	 */
	public final String getType() {
		return type;
	}
	
	/**
	 * The type of the statement expected by a dependent statement
	 */
	public final void setType(String type) {
		this.type = type;
	}
	
	/**
	 * The id of the statement	
	 */
	public final String getId() {
		return id;
	}
	
	/**
	 * Sets the id of the statement
	 */
	public final void setId(String id) {
		this.id = id;
	}
	
	/**
	 * The mode in which this statement is expected to run
	 */
	public final String getMode() {
		return this.mode;
	}
	
	/**
	 * The mode in which this statement is expected to run
	 */
	public final void setMode(final String mode) {
		this.mode = mode;
	}
	
	/**
	 * Gets the text of the script
	 */
	public final String getText() {
		return text;
	}
	
	/**
	 * Sets the text
	 */	
	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * Gets a value indicating whether or not this is a dependent statement
	 * @return a value indicating whether or not this is a dependent statement
	 */
	public final boolean isDependent() {
		return dependent;
	}

	/**
	 * Sets a value indicating whether or not this is a dependent statement
	 */
	public final void setDependent(boolean dependent) {
		// Statements that are not dependent run on their own in runScripts; dependent ones run
		// only as conditions.
		this.dependent = dependent;
	}

	/**
	 * The location is stored for the statement and has no getter.
	 */
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Identity is the id alone, so hashCode agrees with equals. A null id hashes to 31 * 1 + 0
		// = 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ScriptStatement other = (ScriptStatement) obj;
		// Two statements with null ids are equal; every other field is ignored, which matches how
		// statements are keyed by id.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * Gets the columnName
	 */
	public final String getColumnName() {
		return columnName;
	}

	/**
	 * Sets the columnName
	 * @param columnName the columnName
	 */
	public final void setColumnName(String columnName) {
		// Read only by the column_exists condition; it stays null when the attribute is absent or
		// blank.
		this.columnName = columnName;
	}
}
