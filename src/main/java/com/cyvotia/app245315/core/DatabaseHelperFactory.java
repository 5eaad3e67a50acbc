/*
 * Builds the database helper for OrmLite's helper manager from the owning module's name and
 * version.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.store.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory
  implements OpenHelperManager.SqliteOpenHelperFactory
{
  private DatabaseModule owner;

  DatabaseHelperFactory(DatabaseModule module)
  {
    this.owner = module;
  }

  @Override
  public final OrmLiteSqliteOpenHelper getHelper(Context context) {
    // Reads dbName and dbVersion at call time, so the module must set them before a helper is
    // requested.
    return new DatabaseHelper(context, this.owner.dbName, this.owner.dbVersion);
  }
}
