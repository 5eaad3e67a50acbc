/*
 * Inserts each given entity stamped with a creation date, then links it to the store's feed
 * through a new FeedEntity row. Returns how many entities got both inserts.
 */
package com.cyvotia.app245315.feed;

import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class SaveEntriesTask implements Callable<Object> {
    private Collection<Entity> entities;
    private FeedEntryStore store;

    SaveEntriesTask(FeedEntryStore store, Collection<Entity> entities) {
        this.store = store;
        this.entities = entities;
    }

    @Override
    public Object call() throws SQLException {

        int newEntries = 0;
        for (final Entity newEntity : entities) {
            boolean success = false;
            newEntity.setDateCreated(new Date());

            int inserted = store.entityDao.create(newEntity);                            // saving entity
            success = (inserted == 1);

            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(store.feed);
            feedEntity.setEntity(newEntity);
            inserted = store.feedEntityDao.create(feedEntity);                        // creating relation between entity and feed
            // The link row is inserted even when the entity insert did not report one row, but
            // such an entity is not counted. A SQLException from either create, for example on a
            // duplicate id, ends the loop and propagates.
            success = success & (inserted == 1);

            if (success)
                newEntries++;
        }
        return newEntries;
    }

}
