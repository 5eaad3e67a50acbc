/*
 * Gives the synchronizer it extends the database side of syncing one feed's entries. It answers
 * which entry URLs the feed already links to and which of a batch of downloaded entries already
 * exist. It also inserts and deletes batches, each in a single transaction. The constructor gets
 * the Entity and FeedEntity DAOs from the shared database helper and builds a TransactionManager
 * over the helper's connection source. The feed and both DAOs are package-visible fields.
 */
package com.cyvotia.app245315.feed;

import android.content.Context;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.feed.components.FeedEntity;
import com.cyvotia.app245315.store.DataSynchronizer;
import com.cyvotia.app245315.store.DatabaseHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Stores feed entries
 * Initialise with a feed then pass it a collection of Entity objects
 */
public final class FeedEntryStore extends DataSynchronizer {
	private static final String[] EMPTY_ARGS = new String[] {  };
	private TransactionManager transactionManager;
	private OrmLiteSqliteOpenHelper dbHelper;
	Feed feed;
	Dao entityDao;
	Dao feedEntityDao;
	
	public FeedEntryStore(Context context, Feed feed) throws SQLException {
		dbHelper = DatabaseHelperManager.getInstance().getHelper(context);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		this.feed = feed;
		this.transactionManager = new TransactionManager(dbHelper.getConnectionSource());
	}

	@Override
	public final Collection getStoredItems() {
		TreeSet alreadyKnownIds = null;
		GenericRawResults rawResults = null;
		try {
			// Each result row is a String array whose first column is the URL; the TreeSet drops
			// duplicates and sorts them. If the query throws, null is returned rather than an
			// empty set.
			rawResults = entityDao.queryRaw(
					"SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
					String.valueOf(feed.getId()));
			alreadyKnownIds = new TreeSet();
			for (Iterator it = rawResults.getResults().iterator(); it.hasNext();) {
				alreadyKnownIds.add(((String[]) it.next())[0]);
			}
		} catch (SQLException e) {
			ErrorReporter.report(e);
		} finally {
			try {
				if (rawResults != null)
					rawResults.close();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return alreadyKnownIds;
	}

	@Override
	public final Collection findExistingIds(Collection xmlItems) {
		Collection alreadyKnownIds = null;
		GenericRawResults rawResults = null;
		try {
			// Null or empty input skips the query and returns null. Example: entries with the URLs
			// a and b'c build IN ('a','b''c'), and a null URL becomes the literal 'null'.
			if (xmlItems != null && xmlItems.size() > 0) {
				StringBuilder query = new StringBuilder();
				query.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				int count = 0;
				for (Iterator it = xmlItems.iterator(); it.hasNext(); count++) {
					Entity xmlItem = (Entity) it.next();
					if (count > 0)
						query.append(",");
					query.append("'");
					// quotes inside the URL are doubled so they stay part of the literal
					query.append(String.valueOf(xmlItem.getUrl()).replace("'", "''"));
					query.append("'");
				}
				query.append(")");
				// Matches on the Entity URL alone, with no join to this feed, so an entry stored
				// for another feed also counts as existing.
				rawResults = entityDao.queryRaw(query.toString(), EMPTY_ARGS);
				alreadyKnownIds = new TreeSet();
				for (Iterator it = rawResults.getResults().iterator(); it.hasNext();) {
					alreadyKnownIds.add(((String[]) it.next())[0]);
				}
			}
		} catch (SQLException e) {
			ErrorReporter.report(e);
		} finally {
			try {
				if (rawResults != null)
					rawResults.close();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return alreadyKnownIds;
	}
	
	@Override
	public final int insertAll(Collection entriesAdded) {
		int result = 0;
		// A null collection returns 0 without opening a transaction. Otherwise SaveEntriesTask
		// runs in one transaction, which TransactionManager rolls back if the task throws; the
		// SQLException is then reported and 0 is returned.
		if (entriesAdded != null)
			try {
				result = ((Integer) transactionManager.callInTransaction(new SaveEntriesTask(this, entriesAdded)))
						.intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		return result;
	}
	
	@Override
	public final int deleteAll(Collection urls) {
		int result = 0;
		// Same pattern as insertAll: MarkEntriesTask runs on the given URLs in one transaction.
		if (urls != null)
			try {
				result = ((Integer) transactionManager.callInTransaction(new MarkEntriesTask(this, urls))).intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		return result;
	}
	
}
