package com.cyvotia.app245315.store;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Helper manager that manages application's ORMlite API access point.
 * 
 */
public final class DatabaseHelperManager {
	/**
	 * Single process-wide holder, so every caller shares one ORMLite helper.
	 */
	private static final DatabaseHelperManager instance = new DatabaseHelperManager();
	
	/** Application-wide helper instance */
	private volatile OrmLiteSqliteOpenHelper helper = null;
	private OpenHelperManager.SqliteOpenHelperFactory factory;

	private DatabaseHelperManager() {	
	}
	
	public static final DatabaseHelperManager getInstance() {
		return instance;
	}
	
	/**
	 * Sets the factory used to create the helper.
	 */
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	/**
	 * Gets the helper instance.
	 * 
	 * @param ctx
	 *            used to get the database helper.
	 * @return The database ORMlite helper
	 */
	public final OrmLiteSqliteOpenHelper getHelper(final Context ctx) {
		// The outer check skips locking once the helper exists; the inner one stops two threads
		// from both creating it.
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					//if no factory was set, use the class name provided one
					if(factory==null){
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(ctx);
				}
			}
		}
		return helper;
	}

	/**
	 * The next getHelper call after this builds a new helper.
	 */
	public final void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					// A NullPointerException from close is ignored; the reference is cleared
					// either way.
					helper.close();
				} catch (NullPointerException e) {
				}
				helper = null;
			}
		}
	}
}
