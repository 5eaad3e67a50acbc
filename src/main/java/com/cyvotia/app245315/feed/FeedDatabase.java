/*
 * Trims the stored entries whose status is 1 down to a given number. The constructor takes the
 * shared ORMLite helper for the context and builds DAOs for Entity and FeedEntity, plus a
 * TransactionManager on that helper's connection source. purgeRemovedEntries reads the matching
 * URLs with a raw SQLite query on the same helper. It then hands the surplus URLs to
 * FeedEntryPurger inside one transaction.
 */
package com.cyvotia.app245315.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.FeedEntity;
import com.cyvotia.app245315.store.DatabaseHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedDatabase {
    Dao entityDao;
    Dao feedEntityDao;
    private OrmLiteSqliteOpenHelper dbHelper;
    private TransactionManager transactionManager;

    /**
     * Throws SQLException when either DAO cannot be created, so a half-built object is never
     * returned.
     */
    public FeedDatabase(Context context) throws SQLException {
        this.dbHelper = DatabaseHelperManager.getInstance().getHelper(context);

        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);

        transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    @SuppressWarnings("unchecked")
    public int purgeRemovedEntries(int keep) throws SQLException {
        Cursor cursor = null;
        try {
            // Status 1 is the value MarkEntriesTask writes. No ORDER BY is given, so which rows
            // count as the first keep follows the order SQLite returns them in.
            cursor = dbHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[]{String.valueOf(1)});
            int deleted = 0;
            // Example with keep 3 and 5 matching rows: the loop below moves four times, to index
            // 3, so indexes 3 and 4 are collected and 0 to 2 survive. With exactly 3 rows the
            // fourth move fails and leaves the cursor past the end, so nothing is collected. Fewer
            // than keep rows returns 0 at once.
            if (cursor.getCount() >= keep) {
                // the first keep rows stay; the do-while below starts at row keep
                int i = 0;
                while (i <= keep && cursor.moveToNext()) {
                    i++;
                }
                Set<String> urls = null;
                if (!cursor.isAfterLast()) {
                    urls = new HashSet<String>();
                    do {
                        urls.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                // The read cursor is closed before the write transaction starts, and nulling it
                // stops the finally block from closing it again.
                cursor.close();
                cursor = null;
                if (urls != null && urls.size() > 0) {
                    // The deletions commit or roll back together, and the purger's result is
                    // returned as the count.
                    deleted = (Integer) transactionManager.callInTransaction(new FeedEntryPurger(this, urls));
                }
            }
            return deleted;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
