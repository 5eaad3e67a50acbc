/*
 * Load listener that launches the prepared intent once loading succeeds, then finishes the
 * launching activity. Errors are only reported, so on failure the activity stays open. Messages
 * and progress are ignored.
 */
package com.cyvotia.app245315.activity;

import android.content.Intent;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.LoadListener;

final class FeedLaunchCallback implements LoadListener {

	private FeedLaunchActivity activity;
	private Intent intent;

	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onError(Exception exception, Integer status) {
		ErrorReporter.report(exception);
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onProgress(Object originalResult, Integer status) {
	}

	@Override
	public void onSuccess(Object originalResult, Integer status) {
		activity.startActivity(intent);
		activity.finish();
		// Passing 0 for both animations suppresses the switch animation between the two
		// activities.
		activity.overridePendingTransition(0, 0);
	}

}
