/*
 * Decides where downloaded feeds are kept: the directory comes from the SystemManager storage
 * component and the file name from Md5Hasher applied to the source URL. Parsing and status
 * handling come from FeedLoader.
 */
package com.cyvotia.app245315.feed.loader;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.cache3.CacheSource;
import com.cyvotia.app245315.cache3.UrlCacheSource;
import com.cyvotia.app245315.download.Downloader;
import com.cyvotia.app245315.feed.FeedParser;
import com.cyvotia.app245315.util.Md5Hasher;

import java.io.File;

/**
 * Feed loader that keeps each feed as a file in the cache directory,
 * named after the hash of its URL.
 */
public final class FileFeedStore extends FeedLoader {

	public FileFeedStore(FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}


	@Override
	public final File getCacheFile(Context context, CacheSource entry) {
		// Only UrlCacheSource entries are accepted; any other CacheSource fails this cast.
		UrlCacheSource urlEntry = (UrlCacheSource) entry;
		String home = SystemManager.getInstance().getStorageComponent().getCacheDirProvider().getCacheDir(context).getAbsolutePath();
		// The same URL always hashes to the same name, so a repeat load finds the earlier file.
		String hash = Md5Hasher.hash(urlEntry.getUrl());
		return new File(home
				+ System.getProperty("file.separator")
				+ hash);
	}


	@Override
	public final boolean isTempCleanupEnabled() {
		return true;
	}

}
