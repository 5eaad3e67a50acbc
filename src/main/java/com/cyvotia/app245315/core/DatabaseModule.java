/*
 * Opens the app database through OrmLite and starts a background purge of feed data. setUp takes
 * the version and file name from the properties and registers a factory that reads them back. It
 * then asks the helper manager for a helper. The module is optional, and it counts as started only
 * when a helper was obtained.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.FeedPurgeTask;
import com.cyvotia.app245315.store.DatabaseHelperManager;
import com.cyvotia.app245315.util.StringCodec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends ServiceModule
{
  String dbName;
  int dbVersion;
  private OrmLiteSqliteOpenHelper helper;
  private FeedPurgeTask purgeTask = null;
  private boolean randomName = false;

  @Override
  public final boolean isRequired()
  {
    // Optional, unlike the default in ServiceModule.
    return false;
  }

  @Override
  protected final boolean setUp(Context context)
  {
    // The version defaults to 1 and the name to "cyvotia.db" when the properties lack them.
    this.dbVersion = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("db.version", 1);

    if (this.randomName)
      this.dbName = StringCodec.encode(String.valueOf(Math.random()).getBytes());
    else {
      this.dbName = SystemManager.getInstance().getConfigComponent().getConfigManager().getProperty("db.name", "cyvotia.db");
    }
    // The factory is registered before getHelper so the helper is built with the values just set.
    DatabaseHelperManager.getInstance().setFactory(new DatabaseHelperFactory(this));
    this.helper = DatabaseHelperManager.getInstance().getHelper(context);
    if ((this.helper != null) && (!this.randomName)) {
      // Cancels an earlier purge so two purges never run at once.
      if (this.purgeTask != null)
        this.purgeTask.cancel(true);
      this.purgeTask = new FeedPurgeTask();
      this.purgeTask.execute(new Context[] { context });
    }

    // A null helper returns false, so ServiceModule.start calls setUp again next time.
    return this.helper != null;
  }

  @Override
  protected final void tearDown(Context context)
    throws IOException
  {
    try
    {
      if (this.purgeTask != null) {
        this.purgeTask.cancel(true);
        this.purgeTask = null;
      }
      // A failed release is reported and not rethrown, and the DAO cache is cleared either way.
      DatabaseHelperManager.getInstance().release();
    } catch (Exception e) {
      ErrorReporter.report(e);
    } finally {
      DaoManager.clearCache();
    }
    super.tearDown(context);
  }

  public final OrmLiteSqliteOpenHelper getHelper() {
    return this.helper;
  }
}
