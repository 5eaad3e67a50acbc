/*
 * Returns a stored feed when one exists, otherwise fetches it through FeedLoader if the network is
 * up. doInBackground picks a status and reports the feed via onProgress; onPostExecute then calls
 * onSuccess or onError. Errors come from exceptions caught here or from FeedTaskListener writing
 * the shared error field.
 */
package com.cyvotia.app245315.store;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app245315.feed.FeedLoader;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.feed.loader.FeedResult;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.util.NetworkUtils;

/**
 * Async task that loads a feed from the local database or, when it is missing there, fetches it from the server.
 * 
 */
final class FeedFetchTask extends AsyncTask<String, Feed, Integer> {
	private Feed feed;
	private Context context;
	private FeedRepositoryImpl repository;
	LoadListener listener;
	Exception error;

	public FeedFetchTask(FeedRepositoryImpl repository, Context context, LoadListener listener) {
		this.repository = repository;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// This status is kept when a fetch gives no result.
		Integer status = 268435457;

		try {
			feed = FeedRepositoryImpl.loadStoredFeed(params[0], false);
			FeedResult result = null;

			if (feed == null) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// The wrapper forwards fetch messages to the caller and records a reported
					// error in the error field.
					LoadListener localListener = listener != null ? new FeedTaskListener(this) : null;

					result = FeedLoader.getInstance().fetch(context, params[0], localListener);
					status = result != null ? result.getStatus() : status;
				} else {
					status = 268439824;
				}
			} else {
				// A feed found locally is a success.
				status = 16777216;
			}

			if (listener != null) {
				if (feed != null) {
					listener.onProgress(feed, 16777216);
				} else if (result != null) {
					feed = result.getFeed();

					if (feed != null) {
						listener.onProgress(feed, 16777216);
					} else if (error == null) {
						listener.onProgress(null, result.getStatus());
					}
				} else {
					listener.onProgress(null, status);
				}
			}
		} catch (Exception e) {
			error = e;
		}

		return status;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The mask keeps two bits of the status; success means they equal 16777216, the value set
		// for a feed found locally.
		if ((result & 0x11000000) == 16777216) {
			if (listener != null) {
				if (feed != null) {
					listener.onSuccess(feed, 16777216);
				} else {
					listener.onSuccess(null, 268435457);
				}
			}
		} else if (error != null && listener != null) {
			// Only reached when an error was recorded; a failing status without one ends with no
			// final callback.
			listener.onError(error, result);
		}
	}
}
