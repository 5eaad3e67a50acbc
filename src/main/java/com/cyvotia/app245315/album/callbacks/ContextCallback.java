/*
 * Load listener that posts message 10005 on progress, but only when its context is a BaseActivity.
 * It reports errors and ignores success and text messages.
 */
package com.cyvotia.app245315.album.callbacks;

import android.content.Context;

import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.errors.ErrorReporter;

public final class ContextCallback implements LoadListener {

    private Context context;

    @Override
    public void onSuccess(Object item, Integer status) {
    }

    @Override
    public void onProgress(Object source, Integer status) {
        // A context that is not a BaseActivity has no handler here, so progress is dropped.
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).getHandler().sendEmptyMessage(10005);
        }
    }

    public ContextCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onError(Exception ex, Integer status) {
        ErrorReporter.report(ex);
    }
}
