package com.cyvotia.app245315.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Executes a series of scripts against a database under the following conditions:
 * 1.	The scripts are contained in an XML file
 * 2.	The XML file is needed as arguments for the entry points (i.e. the XML file is specified by the caller)
 * 3.	Each statement must conform to the following rules:
 * 	a.	The statements must either return a single row with two columns:
 *		i.	A label (the first column is ignored)
 *		ii.	A value (the return value)  
 *	b.	The statements must specify a condition with the following types and valid operators:
 *		i.	String
 *		ii.	Integer
 *		iii.	Boolean
 */
public final class SqliteScriptDatabase extends AssetScriptLoader {

	/**
	 * The current database
	 */
	private SQLiteDatabase database;

	/**
	 * Constructor
	 * @param database the current database
	 * @param assetPath the path to the XML configuration file
	 */
	public SqliteScriptDatabase(final SQLiteDatabase database, final String assetPath) {
		// The database handle is shared by every script run and is never opened or closed here.
		super(assetPath);
		this.database = database;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final QueryResult query(final String sql) {
		// Execute the script
		Cursor result = this.database.rawQuery(sql, null);
		// The returned result owns the cursor, so the caller must close it.
		return new CursorResult(result);
	}

	/**
	 * Runs a script
	 * @param script the script text to execute
	 */
	@Override
	public final void executeUpdate(final String script) {
		// Each call compiles, executes once and closes its own statement; any SQL exception
		// propagates to runScripts, which logs it and does not count the script.
		SQLiteStatement statement = this.database.compileStatement(script);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void executeInsert(final String script) {
		// This runs through execute(), the same as an update, so no new row id is returned.
		SQLiteStatement insert = this.database.compileStatement(script);
		try {
			insert.execute();
		} finally {
			insert.close();
		}
	}
}
