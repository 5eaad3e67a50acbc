/*
 * Cached image entry that keeps a scaled thumbnail in memory and two files on disk: the full image
 * at getFile and the thumbnail beside it with a _thumb suffix. fetchFromProvider downloads through
 * the owning ImageCache's loader, writes both files and keeps the thumbnail; checkCache rebuilds
 * the thumbnail from those files. Full bitmaps are recycled after each use, so only the thumbnail
 * stays in memory.
 */
package com.cyvotia.app245315.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.cache.remote.RemoteCachePersistable;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.image.loader.ImageResult;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.ui.SafeBitmapDrawable;
import com.cyvotia.app245315.util.BitmapUtils;
import com.cyvotia.app245315.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A cache object for an image.
 */
public final class ImageCacheRef extends RemoteCachePersistable {
	/**
	 * fetchFromProvider reads this without a null check, so ImageCache.put or ImageRefFactory must
	 * set it first.
	 */
	private ImageCache provider;
	/**
	 * Target size given to BitmapUtils.scaleBitmap; 100 by 100 unless the setters change it.
	 */
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;

	private Bitmap thumbnail;
	private IntPair dimensions;

	/**
	 * Wraps the thumbnail; refresh clears it so a new thumbnail gets a new drawable.
	 */
	private SafeBitmapDrawable drawable;

	/**
	 * Decodes the full image from disk on every call, so the result is not kept; null when the
	 * file is missing or decoding fails.
	 */
	public final SafeBitmapDrawable createDrawable(Context context) {
		Bitmap bm = loadBitmap(context);
		if (bm != null) {
			return new SafeBitmapDrawable(
					SystemManager.getInstance().getDisplayComponent().getResources(), bm);
		} else {
			return null;
		}
	}


	/**
	 * Returns a drawable for the thumbnail, creating it once
	 * so it does not need to be created again.
	 */
	public final SafeBitmapDrawable getDrawable() {
		if (drawable == null && thumbnail != null) {
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayComponent().getResources(),
					thumbnail);
		} 
		return drawable;
	}

	private final Bitmap loadBitmap(Context context) {
		Bitmap b = null;
		File f = getFile(context);
		// A missing file gives null without a report; IO errors and out-of-memory are reported and
		// also give null.
		if (f.exists()) {
			try{
				LoggingModule.getLogger().info("Loading image from disk");
				b = BitmapUtils.loadBitmap(f);
				recordDimensions(b);
				return b;
			} catch (IOException e) {
				ErrorReporter.report(e);
				return null;
			} catch (OutOfMemoryError e) {
				ErrorReporter.report(e);
				return null;
			}
		} else {
			return b;
		}
	}

	@Override
	public final synchronized boolean save(Context context) throws IOException {
		return writeThumbnail(context);		
	}

	private File getThumbnailFile(Context context) {
		File f = getFile(context);
		return new File(f.getAbsolutePath() + "_thumb");
	}

	private boolean writeThumbnail(Context context) throws IOException {
		if (this.thumbnail != null) {
			File f = getThumbnailFile(context);

			// An existing thumbnail file is kept and counted as written, so it stays until refresh
			// with onRemove deletes it.
			if (!f.exists()) {
				OutputStream out = null;
				try {

					if (thumbnail == null) {
						LoggingModule.getLogger().warn("Thumbnail is null, but CANNOT BE!");
						return false;
					} else {
						out = new FileOutputStream(f);
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
						return true;
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} else {
				return true;
			}
		} 
			
		return false;
		

	}

	/**
	 * Same write-once rule as the thumbnail: an existing file is left alone and true returned; a
	 * null bitmap returns false.
	 */
	private boolean writeFile(Context context, Bitmap bitmap) throws IOException {
		File f = getFile(context);

		if (!f.exists()) {
			if (bitmap != null) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				} finally {
					if (out != null) {
						out.close();
					}
				}

			} else {
				return false;
			}
			return true;
		} else {
			return true;
		}

	}

	@Override
	public final boolean isLoaded() {
		// Not loaded when the thumbnail is missing or has been recycled.
		if (thumbnail == null || thumbnail.isRecycled()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final synchronized boolean refresh(Context context, boolean onRemove) {
		if (this.thumbnail != null) {
			this.thumbnail.recycle();
			this.thumbnail = null;
		}
		// Always refresh the drawable.
		this.drawable = null;

		// onRemove also deletes the thumbnail file, so the next checkCache rebuilds it from the
		// full image.
		if (onRemove) {
			File f = getThumbnailFile(context);
			if (f.exists()) {
				f.delete();
			}
		}
		return super.refresh(context, onRemove);
	}

	@Override
	protected final int checkCache(Context context) {
		// res keeps this value when a thumbnail is loaded or built; it becomes 268435457 when
		// neither file exists, 268435473 on IO error and 268435472 on out-of-memory, the codes
		// ImageLoader also uses.
		int res = 16777233;
		File f = getThumbnailFile(context);
		
		try {
			// The full image is decoded even when the thumbnail file exists, and is recycled in
			// the finally block either way.
			Bitmap src = loadBitmap(context);
			try{
				if (f.exists()) {
					this.thumbnail = BitmapUtils.loadBitmap(f);
				} else {
					if (src == null) {
						res = 268435457;
					} else {
						this.thumbnail = BitmapUtils.scaleBitmap(src, thumbnailWidth, thumbnailHeight);
						writeThumbnail(context);
					}
				}

			} finally {
				if (src != null) {
					src.recycle();
				}
			}		
		} catch (IOException e) {
			ErrorReporter.report(e);
			res = 268435473;
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
			res = 268435472;
		}

		return res;		
	}

	@Override
	protected final int fetchFromProvider(Context context, LoadListener listener) {
		// res takes the download status, or 268435713 when the cache has no loader set.
		int res = 0;
			if (provider.getLoader() != null) {
			LoggingModule.getLogger().info("Loading image from provider");
			ImageResult ir = (ImageResult) provider.getLoader().download(context, this, listener);
			res = ir.getStatus();
			if (ir.getBitmap() != null) {
				Bitmap src = null;
				try {
					src = ir.getBitmap();
					if (src != null) {
						// Dimensions and both files are taken from src before the finally block
						// recycles it.
						recordDimensions(src);
						// An IO error in writeFile skips the thumbnail, so isLoaded stays false.
						try {
							writeFile(context, src);
							this.thumbnail = BitmapUtils.scaleBitmap(src, thumbnailWidth, thumbnailHeight);
							writeThumbnail(context);
						} catch (IOException e) {
							ErrorReporter.report(e);
							res = 268435473;
						}
					}
				} finally {
					if (src != null) {
						src.recycle();
					}
				}
			}
		} else {
			res = 268435713;
		}

		return res;		

	}

	protected final void setProvider(ImageCache provider) {
		this.provider = provider;
	}

	public final void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public final void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	/**
	 * Never returns null; before any bitmap is decoded the pair holds IntPair's defaults.
	 */
	public final IntPair getDimensions() {
		if (this.dimensions == null) {
			this.dimensions = new IntPair();
		}
		return dimensions;
	}

	/**
	 * Called with full images only, so dimensions describe the original, not the thumbnail.
	 */
	private final void recordDimensions(Bitmap b) {
		if (b != null) {
			if (this.dimensions == null) {
				this.dimensions = new IntPair();
			}
			this.dimensions.first = b.getWidth();
			this.dimensions.second = b.getHeight();
		}
	}

}
