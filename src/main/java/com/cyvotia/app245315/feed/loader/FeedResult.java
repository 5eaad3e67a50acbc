package com.cyvotia.app245315.feed.loader;

import com.cyvotia.app245315.cache3.BaseStatus;
import com.cyvotia.app245315.feed.components.Feed;

/**
 * Status object for a feed load that also carries the Feed filled in by FeedLoader.parse.
 */
public final class FeedResult extends BaseStatus {

	private Feed feed;

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
