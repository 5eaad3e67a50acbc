/*
 * Keeps CacheFeedRef entries keyed by feed url on top of the generic cache loader and answers feed
 * and entry lookups from refs that are already loaded. put links each stored ref back to this
 * cache so the ref can reach the shared CacheFeedStore for parsing and downloading. loadFeed wraps
 * the caller's listener so results arrive as Feed objects instead of refs. initialize reads size,
 * lifetime and reap settings from app properties.
 */
package com.cyvotia.app245315.feed.cache;

import android.content.Context;

import com.cyvotia.app245315.cache.Request;
import com.cyvotia.app245315.cache.loader.CacheLoader;
import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.feed.FeedProvider;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.feed.loader.CacheFeedStore;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.util.StorageUtils;

public final class FeedCache extends CacheLoader implements FeedProvider {
    private CacheFeedStore manager;

    @Override
    public final boolean put(Comparable key, Request data) {
        // Keys must be Strings and values CacheFeedRefs; anything else fails these casts with a
        // ClassCastException.
        String k = (String) key;
        CacheFeedRef d = (CacheFeedRef) data;
        d.setCache(this);
        return super.put(k, d);
    }

    public final CacheFeedStore getManager() {
        return this.manager;
    }

    @Override
    public final Feed findFeed(String key) {
        CacheFeedRef ref = (CacheFeedRef) super.get(key);
        // Returns null for an unknown key and also for a ref whose feed is not loaded.
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed findAlbum(String key) {
        return this.findFeed(key);
    }


    @Override
    public final Entity findEntry(String url, String entryUrl) {
        // Null when the feed for url is not cached or not loaded yet.
        Feed feed = findFeed(url);
        return feed != null ? feed.findByUrl(entryUrl) : null;
    }

    @Override
    public final void loadFeed(String url, LoadListener callback) {
        super.load(url, new FeedCacheCallback(this, callback));
    }

    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        // super.initialize runs first, so these limits are set after base setup; a missing
        // property passes the default -1 through unchanged.
        super.setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
        // The capacity key depends on whether external storage is mounted, but both keys default
        // to 5242880 bytes, which is 5 MiB.
        if (StorageUtils.isExternalStorageMounted()) {
            super.setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880));
        } else {
            super.setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880));
        }
        super.setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
    }

    @Override
    protected final boolean shouldForceReload() {
        return true;
    }

    protected FeedCache() {
        super(null, 0, 0);
    }

}
