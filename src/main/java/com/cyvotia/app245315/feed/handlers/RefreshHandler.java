/*
 * On each refresh message, redraws the list through notifyDataSetChanged when the adapter reports
 * loading enabled, and otherwise calls the adapter's pause instead. The activity and the message
 * content are not used.
 */
package com.cyvotia.app245315.feed.handlers;

import android.os.Message;

import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.feed.FeedListAdapter;
import com.cyvotia.app245315.handlers.ActivityMessageHandler;

public final class RefreshHandler implements ActivityMessageHandler {

    private FeedListAdapter adapter;

    public RefreshHandler(FeedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handle(BaseActivity activity, Message message) {
        if (adapter.isLoadingEnabled()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.pause();
        }
    }
}
