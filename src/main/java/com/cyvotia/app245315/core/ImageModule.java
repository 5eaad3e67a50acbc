/*
 * Sets up image loading and caching. A fallback downloader with a size cap feeds an image loader,
 * which backs an image cache. setUp restores the cache's saved state from the "image.cache" store,
 * and tearDown writes it back. Activity pause and resume are passed on to the cache.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.cache.store.AppCacheStore;
import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.download.Downloader;
import com.cyvotia.app245315.download.FallbackDownloader;
import com.cyvotia.app245315.download.HttpDownloader;
import com.cyvotia.app245315.download.UrlDownloader;
import com.cyvotia.app245315.image.cache.ImageCache;
import com.cyvotia.app245315.image.cache.ImageRefFactory;
import com.cyvotia.app245315.image.loader.ImageLoader;

import java.io.IOException;

public final class ImageModule extends ServiceModule
{
  private ImageCache cache;
  private ImageLoader fetcher;
  private Downloader store;
  private AppCacheStore cacheStore;

  @Override
  protected final boolean setUp(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    HttpDownloader httpDownloader = new HttpDownloader(context);
    UrlDownloader urlDownloader = new UrlDownloader(context);

    // The cap comes from "image.provider.maxDataSizeBytes", defaulting to 5242880 bytes; the URL
    // downloader copies it below.
    httpDownloader.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L));
    urlDownloader.setMaxSize(httpDownloader.getMaxSize());
    this.store = new FallbackDownloader(httpDownloader, urlDownloader);
    this.store.init(context);
    this.fetcher = new ImageLoader(this.store);

    this.cache = new ImageCache(context);
    this.cache.setLoader(this.fetcher);
    this.cache.setEntryFactory(new ImageRefFactory(this.cache));
    // Attempt limit from "image.cache.maxAttempts", defaulting to 5.
    this.cache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
    // The loader, entry factory and attempt limit are set before initialize, then the saved state
    // is loaded into the initialised cache.
    this.cache.initialize(context);
    this.cacheStore = new AppCacheStore("image.cache");
    this.cacheStore.load(context, this.cache);

    return true;
  }

  @Override
  protected final void tearDown(Context context)
    throws IOException
  {
    // The cache is saved before the downloader is closed.
    this.cacheStore.save(context, this.cache);
    this.store.close(context);
  }

  @Override
  public final void onPause(Context context)
  {
    // Null before setUp, so early lifecycle calls are ignored.
    if (this.cache != null) {
      this.cache.pause();
    }
    super.onPause(context);
  }

  @Override
  public final void onResume(Context context) {
    if (this.cache != null) {
      this.cache.resume();
    }
    super.onResume(context);
  }

  public final ImageCache getCache() {
    return this.cache;
  }
}
