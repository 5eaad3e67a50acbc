/*
 * Routes activity messages to handlers chosen by the message's what code. setUp builds one feed
 * adapter and one thumbnail adapter. Each adapter is shared by a loaded handler and a refresh
 * handler, so a refresh acts on the same adapter the loaded handler filled. dispatch looks up the
 * code and runs the handler on the given activity.
 */
package com.cyvotia.app245315.core;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.album.ThumbnailAdapter;
import com.cyvotia.app245315.album.callbacks.ContextCallback;
import com.cyvotia.app245315.feed.FeedEntryAdapter;
import com.cyvotia.app245315.feed.handlers.ErrorCodeHandler;
import com.cyvotia.app245315.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app245315.feed.handlers.NoConnectionHandler;
import com.cyvotia.app245315.feed.handlers.RefreshHandler;
import com.cyvotia.app245315.feed.handlers.ToastHandler;
import com.cyvotia.app245315.handlers.ActivityMessageHandler;
import com.cyvotia.app245315.image.listener.ImageLoadListener;

import java.util.Map;
import java.util.TreeMap;

public final class MessageModule extends ServiceModule
{
  private Map handlers;

  @Override
  protected final boolean setUp(Context context)
  {
    // Rebuilt on every setUp, dropping handlers and adapters from an earlier start.
    this.handlers = new TreeMap();

    ImageLoadListener imageListener = new ImageLoadListener(context);
    ContextCallback contextCallback = new ContextCallback(context);
    FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, imageListener);
    ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(context, contextCallback);

    // Code 10001 loads into the feed view with the feed adapter; 10003 loads into the album view
    // with the thumbnail adapter.
    this.handlers.put(Integer.valueOf(10001), new FeedLoadedHandler(feedAdapter, R.id.feedview));
    this.handlers.put(Integer.valueOf(10003), new FeedLoadedHandler(thumbnailAdapter, R.id.albumview));

    // 10004 and 10005 refresh those same two adapters.
    this.handlers.put(Integer.valueOf(10004), new RefreshHandler(feedAdapter));
    this.handlers.put(Integer.valueOf(10005), new RefreshHandler(thumbnailAdapter));

    this.handlers.put(Integer.valueOf(10006), new ErrorCodeHandler());
    this.handlers.put(Integer.valueOf(10007), new ToastHandler());
    this.handlers.put(Integer.valueOf(10008), new NoConnectionHandler());

    return true;
  }

  public final boolean dispatch(BaseActivity activity, Message message)
  {
    boolean result = false;

    // Handler lookup is by what code; for example code 10002 has no entry, so dispatch returns
    // false.
    ActivityMessageHandler handler = (ActivityMessageHandler)this.handlers.get(Integer.valueOf(message.what));
    if (handler != null) {
      handler.handle(activity, message);
      result = true;
    }

    return result;
  }
}
