package com.cyvotia.app245315.feed.loader;

import android.content.Context;

import com.cyvotia.app245315.cache3.CacheSource;
import com.cyvotia.app245315.feed.cache.CacheFeedRef;

import java.io.File;

/**
 * This feed store assume the URL is a cache feed ref. 
 */
public final class CacheFeedStore extends FeedLoader {

	/**
	 * Holds no parser and no downloader, so getParser returns null. The constructor is protected
	 * and the class is final, so only this package can create one.
	 */
	protected CacheFeedStore() {
		super(null, null);
	}

	@Override
	public final File getCacheFile(Context context, CacheSource entry) {
		// The entry must be a CacheFeedRef, or the cast throws ClassCastException.
		CacheFeedRef ref = (CacheFeedRef) entry;
		return ref.getFile(context);
	}

	@Override
	public final boolean isTempCleanupEnabled() {
		return false;
	}

}
