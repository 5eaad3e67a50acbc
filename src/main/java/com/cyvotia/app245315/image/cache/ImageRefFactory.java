/*
 * Makes a new ImageCacheRef for a URL key, with thumbnail size read from AppProperties (100 by 100
 * by default) and the given ImageCache already set as its provider, so fetchFromProvider can run
 * before any put.
 */
package com.cyvotia.app245315.image.cache;

import com.cyvotia.app245315.cache.EntryFactory;
import com.cyvotia.app245315.cache.Request;
import com.cyvotia.app245315.config.AppProperties;

/**
 * Creates a fully loaded image ref.
 */
public final class ImageRefFactory implements EntryFactory {

	private ImageCache cache;

	public ImageRefFactory(ImageCache cache) {
		this.cache = cache;
	}
	
	@Override
	public final Request create(Comparable key) {
		String url = (String) key;
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		ref.setThumbnailWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
		ref.setThumbnailHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
		ref.setProvider(this.cache);
		return ref;
	}

}
