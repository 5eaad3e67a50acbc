/*
 * Builds the feed download and storage objects. HTTP is tried first and URL loading is the
 * fallback, both with the same size cap. A file-backed feed store parses XML fetched through that
 * downloader, and a separate repository provides stored feeds.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.download.Downloader;
import com.cyvotia.app245315.download.FallbackDownloader;
import com.cyvotia.app245315.download.HttpDownloader;
import com.cyvotia.app245315.download.UrlDownloader;
import com.cyvotia.app245315.feed.FeedProvider;
import com.cyvotia.app245315.feed.loader.FileFeedStore;
import com.cyvotia.app245315.feed.parsers.FeedXmlParser;
import com.cyvotia.app245315.store.FeedRepositoryImpl;

import java.io.IOException;

public final class FeedModule extends ServiceModule
{
  private FileFeedStore feedManager;
  private FeedProvider feedStore;
  private Downloader loader;

  @Override
  protected final boolean setUp(Context context)
  {
    HttpDownloader httpDownloader = new HttpDownloader(context);
    UrlDownloader urlDownloader = new UrlDownloader(context);

    // The cap comes from "feed.provider.maxDataSizeBytes", defaulting to 5242880 bytes (5 × 1024 ×
    // 1024).
    httpDownloader.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L));
    // Copies the HTTP cap so both downloaders enforce the same limit.
    urlDownloader.setMaxSize(httpDownloader.getMaxSize());
    this.loader = new FallbackDownloader(httpDownloader, urlDownloader);

    this.loader.init(context);
    this.feedManager = new FileFeedStore(new FeedXmlParser(), this.loader);
    this.feedStore = new FeedRepositoryImpl(context);

    return true;
  }

  @Override
  protected final void tearDown(Context context)
    throws IOException
  {
    if (this.loader != null) {
      // Closed only if setUp created it.
      this.loader.close(context);
    }
    super.tearDown(context);
  }

  public final FeedProvider getFeedStore() {
    return this.feedStore;
  }

  public final FileFeedStore getFeedManager()
  {
    return this.feedManager;
  }
}
