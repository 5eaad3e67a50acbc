package com.cyvotia.app245315.script;

import com.cyvotia.app245315.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Event <code>Handler</code> for use when parsing script config files
 *
 */
public final class ScriptConfigHandler extends DefaultHandler {

	/**
	 * The list of statements
	 */
	private final Map statements = new LinkedHashMap();
	
	/**
	 * The current statement
	 */
	private ScriptStatement currentStatement = null;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
		
		// Each statement is added to the list
		if (localName.equalsIgnoreCase("statement")) {
			// Every statement element replaces the current statement, so text that follows is
			// attached to the latest one.
			this.currentStatement = new ScriptStatement();
			this.currentStatement.setId(attributes.getValue("id"));
			this.currentStatement.setDependsOn(attributes.getValue("depends"));
			this.currentStatement.setResult(attributes.getValue("result"));
			this.currentStatement.setType(attributes.getValue("type"));
			this.currentStatement.setCondition(attributes.getValue("condition"));
			this.currentStatement.setMode(attributes.getValue("mode"));
			this.currentStatement.setRunAt(attributes.getValue("runat"));
			
			// Column name is only set if present
			if (!StringUtils.isEmpty(attributes.getValue("column_name"))) {
				// A blank column_name leaves the column name null rather than empty.
				this.currentStatement.setColumnName(attributes.getValue("column_name"));
			}
			
			// Is dependent is only set if present
			if (!StringUtils.isEmpty(attributes.getValue("dependent"))) {
				// When the attribute is missing, the default false applies; any value other than
				// "true" also gives false.
				this.currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}
			// A duplicate id replaces the earlier statement, but LinkedHashMap keeps the position
			// of the first one. A missing id is stored under the null key.
			this.statements.put(currentStatement.getId(), currentStatement);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		
		if (this.currentStatement != null) {
			String value = new String(ch, start, length);
			// The parser may deliver text in several chunks; each chunk is trimmed and joined
			// without a separator, so whitespace at a chunk boundary is lost.
			value = value.trim();
			
			if (value.length() > 0) {
				
				if (this.currentStatement.getText() == null) {
					this.currentStatement.setText(value);
				}
				
				else {
					this.currentStatement.setText(this.currentStatement.getText() + value);
				}
			}
		}
	} 
	
	/**
	 * Gets the statements
	 * @return the statements
	 */
	public final Map getStatements() {
		return this.statements;
	}
}
