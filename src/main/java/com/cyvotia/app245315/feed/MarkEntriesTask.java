/*
 * Marks entries with status 1 and a fresh modified date, loading each one by passing its URL to
 * queryForId. Returns how many updates touched exactly one row.
 */
package com.cyvotia.app245315.feed;

import com.cyvotia.app245315.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class MarkEntriesTask implements Callable<Object> {
    private Collection<String> urls;
    private FeedEntryStore store;

    MarkEntriesTask(FeedEntryStore store, Collection<String> urls) {
        this.store = store;
        this.urls = urls;
    }

    @Override
    public Object call() throws SQLException {
        int changedEntries = 0;
        // A URL with no stored entity is skipped and not counted, and a URL listed twice is
        // updated and counted twice. A SQLException stops the loop and propagates.
        for (String url : urls) {
            boolean success = false;

            Entity entity = (Entity) store.entityDao.queryForId(url);
            if (entity != null) {
                entity.setStatus(1);
                entity.setDateModified(new Date());

                int updated = store.entityDao.update(entity);
                success = (updated == 1);

            } else {
                success = false;
            }

            if (success)
                changedEntries++;
        }
        return changedEntries;
    }

}
