package com.cyvotia.app245315.store;

import com.cyvotia.app245315.listener.LoadListener;

/**
 * Listener used in the feed fetch task: forwards messages to the receiver and records errors.
 * 
 */
final class FeedTaskListener implements LoadListener {
	/**
	 * Built by FeedFetchTask only when it has a listener, so task.listener is non-null here.
	 */
	private FeedFetchTask task;

	FeedTaskListener(FeedFetchTask task) {
		this.task = task;
	}

	/**
	 * Success and progress are reported by FeedFetchTask itself, so these do nothing.
	 */
	@Override
	public void onSuccess(Object o, Integer status) {
	}

	@Override
	public void onProgress(Object result, Integer status) {
	}

	@Override
	public void onMessage(String message) {
		task.listener.onMessage(message);
	}

	@Override
	public void onError(Exception e, Integer status) {
		// Recorded so FeedFetchTask can suppress its progress call and pass the error on in
		// onPostExecute.
		task.error = e;
	}
}
