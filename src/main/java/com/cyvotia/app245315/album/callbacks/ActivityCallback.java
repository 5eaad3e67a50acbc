/*
 * Load listener that posts message 10002 to its activity's handler on each progress report and
 * reports errors; it ignores success and text messages. AlbumImageActivity responds to 10002 by
 * showing the image.
 */
package com.cyvotia.app245315.album.callbacks;

import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.errors.ErrorReporter;

public final class ActivityCallback implements LoadListener {

    private BaseActivity activity;

    @Override
    public void onSuccess(Object item, Integer status) {
    }

    @Override
    public void onProgress(Object source, Integer status) {
        activity.getHandler().sendEmptyMessage(10002);
    }

    public ActivityCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onError(Exception ex, Integer status) {
        ErrorReporter.report(ex);
    }
}
