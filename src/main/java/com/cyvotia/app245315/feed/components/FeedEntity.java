/*
 * ORMLite row that links one Feed to one Entity through their foreign ids.
 */
package com.cyvotia.app245315.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {
    /**
     * Assigned by the database on insert and null before the row is created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * foreign = true stores only the referenced object's id in the column, so a Feed read back
     * holds just that id unless it is refreshed.
     */
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    /**
     * ORMLite needs this no-argument constructor to build rows when reading.
     */
    public FeedEntity() {
    }

    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
