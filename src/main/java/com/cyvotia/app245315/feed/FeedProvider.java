/*
 * Declares lookups of feeds, albums and single entries by URL, loading a feed with a LoadListener,
 * and a refresh.
 */
package com.cyvotia.app245315.feed;

import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.listener.LoadListener;

public interface FeedProvider {
	void refresh();

	Feed findAlbum(String url);

	Feed findFeed(String url);

	Entity findEntry(String feedUrl, String entryUrl);

	void loadFeed(String url, LoadListener listener);
}
