/*
 * Turns feed load callbacks into android.os.Message posts on the activity's handler so the UI can
 * react to a finished or failed load. onProgress picks a message code from the status and posts
 * the url, section and view ids, then posts a second title message on success. onMessage and
 * onError post text and error codes the same way. cancel sets a flag that stops later onProgress
 * and onMessage posts, while onError still posts its error message.
 */
package com.cyvotia.app245315.feed.ui;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.cache.ResultMessages;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.util.StringUtils;

import java.io.IOException;

public final class FeedLoadListener implements LoadListener {
    private String url;
    private String section;
    private boolean cancelled = false;
    private int view;
    /**
     * Always R.id.slider, set by the constructor.
     */
    private int sectionView;
    private BaseActivity activity;
    private int successWhat;
    /**
     * Used only by onError as its message code.
     */
    private int errorWhat;
    /**
     * When set, a failed load also stops navigation for the activity.
     */
    private boolean clearOnError;

    @Override
    public final void onSuccess(Object result, Integer status) {
    }

    @Override
    public final void onProgress(Object result, Integer status) {
        Feed feed = (Feed) result;
        if (this.cancelled) {
            return;
        }
        int what = 10006;
        // For example, 268439824 is 0x10001110, whose masked value 0x10000000 is not 0x01000000,
        // so it keeps 10008 and is logged as a failure; other failures keep 10006.
        if (status == 268439824) {
            what = 10008;
        }
        // success bit set and error bit clear
        if ((status & 0x11000000) == 16777216) {
            what = successWhat;
        } else {
            LoggingModule.getLogger().warn("Feed load failed with error [" + ResultMessages.getMessage(status) + "]");
            if (clearOnError) {
                try {
                    // An IOException from stopping navigation is only reported, and the result
                    // message below is still sent.
                    SystemManager.getInstance().getNavigationComponent().stop(this.activity);
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        // The bundle is sent on both success and failure, so the handler reads result to tell them
        // apart.
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("section", section);
        data.putInt("view", view);
        data.putInt("section_view", sectionView);
        data.putInt("result", status);

        Message msg = new Message();
        msg.setData(data);
        msg.what = what;
        this.activity.getHandler().sendMessage(msg);

        // Repeats the mask test so the title message follows the result message only on success.
        if ((status & 0x11000000) == 16777216) {
            Bundle titleData = new Bundle();
            // feed must be non-null on success. The title falls back to the feed title when section
            // is empty.
            String title = !StringUtils.isEmpty(section) ? section : feed.getTitle();
            titleData.putString("text", title);
            Message titleMsg = new Message();
            titleMsg.setData(titleData);
            titleMsg.what = 10099;
            this.activity.getHandler().sendMessage(titleMsg);
        }
    }

    public FeedLoadListener(BaseActivity activity, String fullUrl, String section, int view, int successWhat, int errorWhat, boolean clearOnError) {
        this.activity = activity;
        this.section = section;
        this.url = fullUrl;
        this.view = view;
        this.sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.clearOnError = clearOnError;
    }

    /**
     * Only sets the flag; messages already posted are not withdrawn.
     */
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void onMessage(String message) {
        if (this.cancelled) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("text", message);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 10099;
        this.activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onError(Exception error, Integer status) {
        // onMessage checks cancelled, so the Error text is dropped after cancel, but the
        // error-code message below is sent regardless.
        this.onMessage("Error");
        ErrorReporter.report(error);
        Message msg = new Message();
        msg.what = errorWhat;
        Bundle data = new Bundle();
        // The text is the activity's localized message for this status.
        data.putString("text", ResultMessages.getLocalizedMessage(activity, status));
        data.putInt("result", status);
        msg.setData(data);
        this.activity.getHandler().sendMessage(msg);
    }
}
