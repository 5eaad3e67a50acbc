/*
 * Size-bounded cache of ImageCacheRef entries set up from AppProperties. The constructor sets
 * entry capacities and initialize sets TTL, byte limit and reap cycle; put links each stored ref
 * back to this cache so the ref can reach the ImageLoader through getLoader.
 */
package com.cyvotia.app245315.image.cache;

import android.content.Context;

import com.cyvotia.app245315.cache.Request;
import com.cyvotia.app245315.cache.loader.CacheLoader;
import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.image.loader.ImageLoader;
import com.cyvotia.app245315.util.StorageUtils;

/**
 * Cache that handles the loading of images.
 */
public final class ImageCache extends CacheLoader {
	private ImageLoader loader;

	public ImageCache(Context context) {
		// Entry counts default to 1 initial and 200 maximum when the properties are absent.
		super(context, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1),
				AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
	}

	@Override
	public final void initialize(Context context) {
		super.initialize(context);
		setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 600000L));
		// Both branches default to 5242880 bytes (5 MB); only the property key differs when
		// external storage is mounted.
		if (StorageUtils.isExternalStorageMounted()) {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes",
					5242880L));
		} else {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes",
					5242880L));
		}
		setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle",
				60000L));
	}

	public final ImageLoader getLoader() {
		return this.loader;
	}

	public final void setLoader(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final boolean put(Comparable key, Request entry) {
		String cKey = (String) key;
		ImageCacheRef ref = (ImageCacheRef) entry;
		ref.setProvider(this);
		return super.put(cKey, ref);
	}

}
