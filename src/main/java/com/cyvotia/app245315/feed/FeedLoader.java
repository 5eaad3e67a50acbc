/*
 * Loads feeds through a single static instance. loadFeedView and loadAlbumView update the loading
 * slider, switch to the loader view, create a FeedLoadListener aimed at the feed or album view,
 * and pass it to the feed store's loadFeed; loadFeedView also keeps its listener and cancels the
 * previous one. fetchAndStore does the download work: it looks up the stored feed, downloads
 * through the feed manager, stores new entries with a FeedEntryStore, reloads the feed's entries
 * from the database and reports through the LoadListener. startFeedLoad runs fetchAndStore in a
 * FeedLoadTask, while fetch runs it on the calling thread.
 */
package com.cyvotia.app245315.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.cache.ResultMessages;
import com.cyvotia.app245315.cache3.UrlCacheSource;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.feed.components.FeedEntity;
import com.cyvotia.app245315.feed.loader.FeedResult;
import com.cyvotia.app245315.feed.ui.FeedLoadListener;
import com.cyvotia.app245315.listener.LoadListener;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {

    private static final FeedLoader instance = new FeedLoader();
    /**
     * Holds the listener from the most recent loadFeedView call, so only one feed load is kept
     * here at a time.
     */
    private FeedLoadListener feedView;

    /**
     * Return a singleton of the class
     */
    public static final FeedLoader getInstance() {
        return instance;
    }

    /**
     * Load a feed into a new feed view, cancelling the previous one
     */
    public final FeedLoadListener loadFeedView(BaseActivity activity, String feedUrl, String feedTitle, boolean forceRefresh) {
        LoggingModule.getLogger().debug("Loading feed [" + feedUrl + "]");

        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        final View refreshView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);

        // On the first call there is nothing to cancel. On later calls the old listener is
        // cancelled and the feed store is refreshed before the new load starts.
        if (this.feedView != null) {
            this.feedView.cancel();

            SystemManager.getInstance().getFeedComponent().getFeedStore().refresh();
        }

        SystemManager.getInstance().getViewComponent().showView(R.id.loaderview);

        this.feedView = new FeedLoadListener(activity, feedUrl, feedTitle, R.id.feedview, 10001, 10006, forceRefresh);

        SystemManager.getInstance().getFeedComponent().getFeedStore().loadFeed(feedUrl, this.feedView);

        return this.feedView;
    }

    /**
     * Unlike loadFeedView, this leaves the progress and refresh views alone and does not keep its
     * listener, so an album load is never cancelled here.
     */
    public static void loadAlbumView(BaseActivity activity, String feedUrl, String feedTitle, boolean forceRefresh) {
        LoggingModule.getLogger().debug("Loading album [" + feedUrl + "]");

        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getViewComponent().showView(R.id.loaderview);
        final FeedLoadListener feedView = new FeedLoadListener(activity, feedUrl, feedTitle, R.id.albumview, 10003, 10006, forceRefresh);
        SystemManager.getInstance().getFeedComponent().getFeedStore().loadFeed(feedUrl, feedView);
    }


    /**
     * Returns the first Feed whose url matches, or null when none does.
     */
    public static Feed findFeedByUrl(String url) throws SQLException {
        Dao feedDao = feedDao();
        return (Feed) feedDao.queryForFirst(feedDao.queryBuilder().where().eq("url", url).prepare());
    }

    public static Entity findEntityByUrl(String url) throws SQLException {
        Dao dao = SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Entity.class);
        return (Entity) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao feedDao() throws SQLException {
        return SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Feed.class);
    }

    /**
     * Selects the entries linked to the feed through a subquery on FeedEntity.entity_id, excludes
     * rows with status 1, and orders them by pubdate with the newest first.
     */
    public static List loadEntries(Feed feed)
            throws SQLException {
        OrmLiteSqliteOpenHelper dbHelper = SystemManager.getInstance().getDatabaseComponent().getHelper();
        Dao entityDao = dbHelper.getDao(Entity.class);
        Dao entityFeedDao = dbHelper.getDao(FeedEntity.class);
        QueryBuilder linkQuery = entityFeedDao.queryBuilder();
        linkQuery.selectColumns("entity_id");
        linkQuery.where().eq("feed_id", feed.getId());
        QueryBuilder statusFilter = entityDao.queryBuilder();
        statusFilter.where().in("url", linkQuery).and().ne("status", 1);
        statusFilter.orderBy("pubdate", false);
        return entityDao.query(statusFilter.prepare());
    }


    /**
     * Returns at once; the work and the listener callbacks go through FeedLoadTask.
     */
    public final void startFeedLoad(Context context, String feedUrl, LoadListener loadListener) {
        FeedLoadTask task = new FeedLoadTask(this, context, loadListener);
        task.execute(new String[]{feedUrl});
    }

    public final FeedResult fetch(Context context, String feedUrl, LoadListener loadListener) {
        return fetchAndStore(context, feedUrl, loadListener);
    }

    static FeedResult fetchAndStore(Context context, String feedUrl, LoadListener callback) {
        FeedResult result = null;
        Feed feed = null;
        try {
            // Looked up before the download so that a feed already stored keeps its row and id;
            // this is null on a feed's first download.
            feed = findFeedByUrl(feedUrl);
            UrlCacheSource source = new UrlCacheSource(feedUrl);
            result = (FeedResult) SystemManager.getInstance().getFeedComponent().getFeedManager().download(context, source, callback);
            // The status is masked with 0x11000000, and only a masked value of 0x01000000 reaches
            // the save branch. For example, 0x01000001 is saved, while 0x10000001 goes to onError
            // with its status.
            if ((result.getStatus() & 0x11000000) != 16777216) {
                if (callback != null) {
                    Exception exc = new Exception("Feed download failed with result [" + ResultMessages.getMessage(result.getStatus()) + "]");
                    callback.onError(exc, Integer.valueOf(result.getStatus()));
                }
            } else {
                if (callback != null)
                    callback.onMessage("Saving...");
                // When no feed was downloaded, nothing is synchronized, but a stored feed still
                // has its entries reloaded and lastUpdated set.
                Feed downloaded = result.getFeed();
                if (downloaded != null) {
                    if (feed == null) {
                        // first download of this feed: the downloaded feed becomes the stored one
                        Dao dao = SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Feed.class);
                        feed = downloaded;
                        dao.create(feed);
                    }
                    // Synchronizes against the stored feed rather than the downloaded copy, so
                    // entries are linked under the stored feed's id.
                    FeedEntryStore store = new FeedEntryStore(context, feed);
                    List loadedItems = downloaded.getEntries();
                    store.synchronize(loadedItems, callback);
                }
                if (feed != null) {
                    // The entries are replaced by what the database now holds, filtered and sorted
                    // by loadEntries, rather than the downloaded list.
                    feed.setEntries(loadEntries(feed));
                    feed.setLastUpdated(new Date());
                    feedDao().update(feed);
                }
                if (callback != null)
                    callback.onProgress(feed, result.getStatus());
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
            if (callback != null) {
                callback.onError(e, Integer.valueOf(268439569));
            }
        }
        // Whenever this point is reached, the returned result is not null. It is either the
        // download result carrying the stored feed (which may be null) or a new FeedResult with a
        // fixed status.
        if (result != null) {
            result.setFeed(feed);
        } else {
            result = new FeedResult();
            result.setStatus(268435457);
        }
        return result;
    }
}
