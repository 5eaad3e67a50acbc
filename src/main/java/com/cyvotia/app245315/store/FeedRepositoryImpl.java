/*
 * Serves feeds, albums and entries from the local database and starts a FeedFetchTask to load a
 * feed in the background. Lookup failures are reported to ErrorReporter and returned as null, and
 * only the most recently started task is kept, so a new load cancels the previous one.
 */
package com.cyvotia.app245315.store;

import android.content.Context;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.FeedLoader;
import com.cyvotia.app245315.feed.FeedProvider;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.listener.LoadListener;

import java.sql.SQLException;

/**
 * Feed provider that reads feeds and entries from the local database and loads missing feeds in the background.
 * 
 */
public final class FeedRepositoryImpl implements FeedProvider {
	private FeedFetchTask task;
	private Context context;

	/**
	 * Shared with FeedFetchTask; skipEntries leaves the entry list unloaded, as album lookups do.
	 */
	static Feed loadStoredFeed(String feedUrl, boolean skipEntries) throws SQLException {
		Feed feed = FeedLoader.findFeedByUrl(feedUrl);

		if (feed != null && !skipEntries) {
			feed.setEntries(FeedLoader.loadEntries(feed));
		}

		return feed;
	}

	public FeedRepositoryImpl(Context context) {
		this.context = context;
	}

	@Override
	public Feed findFeed(String feedUrl) {
		Feed feed = null;
		try {
			feed = loadStoredFeed(feedUrl, false);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return feed;
	}

	@Override
	public Feed findAlbum(String imgAlbumUrl) {
		Feed feed = null;
		try {
			feed = loadStoredFeed(imgAlbumUrl, true);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return feed;
	}

	@Override
	public Entity findEntry(String feedUrl, String entryUrl) {
		Entity entry = null;
		try {
			entry = FeedLoader.findEntityByUrl(entryUrl);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return entry;
	}

	@Override
	public void loadFeed(String feedUrl, LoadListener listener) {
		// Cancelling first means the field only tracks the newest task.
		if (task != null) {
			refresh();
		}

		task = new FeedFetchTask(this, context, listener);
		task.execute(feedUrl);
	}

	@Override
	public void refresh() {
		if (task != null) {
			// Passing true lets a running background load be interrupted.
			task.cancel(true);
			task = null;
		}
	}
}
