/*
 * Ties the adapter's loading flags to list scrolling. Any scroll state other than idle turns
 * loading off. Idle turns loading back on and, if the adapter is paused, resumes it and calls
 * notifyDataSetChanged so the visible rows are bound again.
 */
package com.cyvotia.app245315.feed;

import android.widget.AbsListView;

/**
 * Make requests depend on the scroll state of the list
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener {

    private FeedListAdapter adapter;

    public FeedScrollListener(FeedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setLoadingEnabled(true);
            if (adapter.isPaused()) {
                adapter.resume();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.setLoadingEnabled(false);
        }
    }
}
