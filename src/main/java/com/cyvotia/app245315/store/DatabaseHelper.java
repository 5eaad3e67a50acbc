/*
 * SQLite open helper that builds the schema from the db_create.xml asset scripts and applies
 * db_update.xml when the schema version rises. Script failures go to ErrorReporter rather than
 * being thrown, so opening the database goes on after a failed script.
 */
package com.cyvotia.app245315.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.AppException;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.script.SqliteScriptDatabase;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private String databaseName;
	private Context context;

	public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

		LoggingModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqliteScriptDatabase sdb = new SqliteScriptDatabase(sqLiteDatabase, "db_create.xml");
		try {
			sdb.runAssetScripts(context);
		} catch (AppException e) {
			ErrorReporter.report(e);
		}

		// with these versions no update script is run
		onUpgrade(sqLiteDatabase, connectionSource, 1, 0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

		LoggingModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

		// Equal or lower versions do nothing, which is how the call from onCreate passing 1 and 0
		// skips the update script.
		if (newVersion <= oldVersion) {
			return;
		}

		// The same update asset runs for every version step, whatever the old and new numbers are.
		SqliteScriptDatabase sdb = new SqliteScriptDatabase(sqLiteDatabase, "db_update.xml");
		try {
			sdb.runAssetScripts(context);
		} catch (AppException e) {
			ErrorReporter.report(e);
		}

	}

}
