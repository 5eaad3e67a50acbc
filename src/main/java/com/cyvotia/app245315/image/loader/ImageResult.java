package com.cyvotia.app245315.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app245315.cache3.BaseStatus;

/**
 * Result of the image. bit map or not. Also some other useful information, like error codes
 * and statuses.
 */
public final class ImageResult extends BaseStatus {

	/**
	 * ImageCacheRef.fetchFromProvider recycles this bitmap once it has been written and scaled. Do
	 * not draw it afterwards.
	 */
	private Bitmap bitmap;
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
