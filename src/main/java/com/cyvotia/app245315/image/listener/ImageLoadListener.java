/*
 * LoadListener for image loads: errors go to ErrorReporter, progress posts message 10004 to a
 * BaseActivity's handler, and success and text messages are ignored.
 */
package com.cyvotia.app245315.image.listener;

import android.content.Context;

import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.LoadListener;

/**
 * Listens for an image to load and notifies the activity's handler on progress.
 */
public final class ImageLoadListener implements LoadListener {

	private Context context;

	public ImageLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onError(Exception ex, Integer status) {
		// The status is dropped; only the exception is reported.
		ErrorReporter.report(ex);
	}

	@Override
	public final void onSuccess(Object item, Integer status) {

	}

	@Override
	public final void onProgress(Object source, Integer status) {
		// A Context that is not a BaseActivity gets no progress notice.
		if (this.context instanceof BaseActivity) {
			((BaseActivity) this.context).getHandler().sendEmptyMessage(10004);
		}
		
	}

	@Override
	public final void onMessage(String message) {
		
	}

}
