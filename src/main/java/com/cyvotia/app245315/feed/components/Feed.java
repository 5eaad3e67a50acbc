/*
 * ORMLite-mapped feed record plus an in-memory list of its items. Only the annotated fields are
 * stored. entries is a plain field, so a Feed loaded from the database starts with an empty list
 * until items are set or added.
 */
package com.cyvotia.app245315.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A feed and, once parsed or loaded, its entries. The entries are not stored with the feed; the
 * FeedEntity rows link them to it. ORMLite needs the no-argument constructor.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {
    /**
     * Generated by the database on insert, so it is null for a Feed not yet stored; there is no
     * setter.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "base_url")
    private String baseUrl;

    @DatabaseField(columnName = "feed_id")
    private String feedId;

    @DatabaseField(columnName = "last_updated")
    private Date lastUpdated;

    private List<Entity> entries = new ArrayList<Entity>();

    public Feed() {
    }

    public final Integer getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    /**
     * Replaces the list itself rather than its contents, so later addItem calls change the
     * caller's list.
     */
    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    public final void addItem(Entity entity) {
        entries.add(entity);
    }

    /**
     * Null when no entry has this url.
     */
    public final Entity findByUrl(String entryUrl) {
        // Guards against a null list passed to setEntries.
        if (entries != null) {
            // The first match wins; items with a null url are skipped, and a null entryUrl matches
            // nothing.
            for (Entity entity : entries) {
                if (entity.getUrl() != null && entity.getUrl().equals(entryUrl)) {
                    return entity;
                }
            }
        }
        return null;
    }
}
