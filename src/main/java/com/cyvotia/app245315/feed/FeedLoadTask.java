/*
 * Runs FeedLoader.fetchAndStore off the UI thread for the URL passed to execute and keeps the
 * FeedResult in a field. Back on the UI thread, it hands that result's feed and status to the
 * listener's onSuccess.
 */
package com.cyvotia.app245315.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.feed.loader.FeedResult;
import com.cyvotia.app245315.listener.LoadListener;

/**
 * Download and store a feed in background.
 */
final class FeedLoadTask extends AsyncTask {
    
    private LoadListener listener;
    private FeedLoader loader;
    private FeedResult result;
    private Context context;
    
    public FeedLoadTask(FeedLoader loader, Context context, LoadListener listener) {
        this.loader = loader;
        this.listener = listener;
        this.context = context;
    }

	@Override
	protected final Object doInBackground(Object[] params) {
		// execute receives a String array, which arrives here as the params array itself, so the
		// cast holds.
		String feedUrl = ((String[])params)[0];
		result = loader.fetchAndStore(context, feedUrl, listener);
		return result.getFeed();
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		Feed feed = (Feed) obj;
		if (listener != null)
			listener.onSuccess(feed, Integer.valueOf(result.getStatus()));
	}
}
