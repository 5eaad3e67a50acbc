/*
 * Cache loader that turns a downloaded stream into a Bitmap on an ImageResult. Its cache file is
 * the ImageCacheRef's own file and temp cleanup is off; createEntry makes the ImageResult that
 * parse fills with the bitmap and a status.
 */
package com.cyvotia.app245315.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app245315.cache3.CacheLoader;
import com.cyvotia.app245315.cache3.CacheSource;
import com.cyvotia.app245315.cache3.Status;
import com.cyvotia.app245315.download.Downloader;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.image.cache.ImageCacheRef;
import com.cyvotia.app245315.io.FullySkippingInputStream;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes downloaded images into bitmaps.
 */
public final class ImageLoader extends CacheLoader {

	public ImageLoader(Downloader downloader) {
		super(downloader);
	}

	@Override
	public final File getCacheFile(Context context, CacheSource entry) {
		ImageCacheRef ref = (ImageCacheRef) entry;
		return ref.getFile(context);			
	}

	@Override
	public final boolean isTempCleanupEnabled() {
		return false;
	}

	@Override
	public final void parse(Status result, CacheSource entry, InputStream in) {
		ImageResult img = (ImageResult) result;
		ImageCacheRef ref = (ImageCacheRef) entry;
		// Lower-cased so a .JPG URL also takes the wrapping-stream path; a URL such as x.jpg?v=2
		// does not end in jpg and gets plain decoding.
		String url = ref.getUrl().toLowerCase();
		try {
			Bitmap b = null;
			// JPEG streams are decoded through a wrapping stream.
			if (url.endsWith("jpg")) {
				b = BitmapFactory
						.decodeStream(new FullySkippingInputStream(in));
			} else {
				b = BitmapFactory.decodeStream(in);
			}
			// When BitmapFactory returns null, the status is 268435457, the same value
			// ImageCacheRef uses when no image exists.
			if (b != null) {
				img.setBitmap(b);
				img.setStatus(16777217);
			} else {
				img.setStatus(268435457);
			}
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
			img.setStatus(268435472);
		}
		
	}

	@Override
	public final Status createEntry() {
		return new ImageResult();
	}

}
