/*
 * Deletes each id in the set from the database through the DAOs of the given FeedDatabase. For
 * each id it first deletes the FeedEntity link rows whose entity_id matches, then the Entity row
 * whose url matches. The ids are cast to String, so the set must hold only strings.
 */
package com.cyvotia.app245315.feed;

import com.cyvotia.app245315.core.LoggingModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes the given entities together with their feed links.
 * Returns the number of deleted entities.
 */
final class FeedEntryPurger implements Callable {
    private Set entityIds;
    private FeedDatabase cleaner;

    FeedEntryPurger (FeedDatabase cleaner, Set entityUrls) {
        this.cleaner = cleaner;
        this.entityIds = entityUrls;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        for (Iterator i = entityIds.iterator(); i.hasNext();) {
            String id = (String) i.next();
            LoggingModule.getLogger().debug("FeedEntryPurger purging entry " + id);
            PreparedDelete preparedDelete = (PreparedDelete) cleaner.feedEntityDao.deleteBuilder().where().eq("entity_id", id).prepare();
            cleaner.feedEntityDao.delete(preparedDelete);
            preparedDelete = (PreparedDelete) cleaner.entityDao.deleteBuilder().where().eq("url", id).prepare();
            // Only Entity deletions are counted, so an id that has links but no Entity row adds 0;
            // the total is returned boxed as an Integer.
            count += cleaner.entityDao.delete(preparedDelete);
        }
        return count;
    }


}
