package com.cyvotia.app245315.script;

import android.database.Cursor;

/**
 * Wraps the results of a {@link Cursor}.  
 *
 */
public final class CursorResult extends QueryResult {
	
	/**
	 * The current cursor
	 */
	private Cursor cursor;

	/**
	 * Whether or not the cursor is positioned on a row that has not been read
	 */
	private boolean rowAvailable = false;
	
	/**
	 * Constructor
	 * @param cursor the current cursor
	 */
	public CursorResult(final Cursor cursor) {
		this.cursor = cursor;
		// moveToFirst returns false on an empty cursor, so hasRow is false before anything is
		// read.
		this.rowAvailable = this.cursor.moveToFirst();
	}
	
	/**
	 * Returns a value indicating whether or not there are any more rows that have not been read 
	 */
	@Override
	public final boolean hasRow() {
		return this.rowAvailable; 	
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean readBoolean() {
		// NOTE: Android sqlite driver does not have a native boolean type, so we use a bit
		// In the case of dependent query statements the column name is irrelevant - only the value
		boolean result = (this.cursor.getInt(1) == 1);
		// Column 1 is the second column, the value; the first column is a label. Only 1 counts as
		// true, so 2 reads as false. Each read moves to the next row.
		this.rowAvailable = this.cursor.moveToNext();
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final long readLong() {
		// In the case of dependent query statements the column name is irrelevant - only the value
		long result = this.cursor.getLong(1);
		this.rowAvailable = this.cursor.moveToNext();
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasColumn(final String name) {
		// Column names come from the query itself, so this works even when no row was returned.
		return this.cursor.getColumnIndex(name) >= 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void close() {
		this.cursor.close();
	}
}
