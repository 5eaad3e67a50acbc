/*
 * Binds a freshly loaded feed to a list when a load message arrives. The bundle's URL looks the
 * Feed up in the feed store, its entries go into the shared adapter, and the list is attached and
 * its section shown. The section's refresh control is restored whatever the outcome. A URL with no
 * stored feed is logged and sends the user to the error view instead.
 */
package com.cyvotia.app245315.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.feed.FeedListAdapter;
import com.cyvotia.app245315.feed.FeedScrollListener;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.handlers.ActivityMessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements ActivityMessageHandler {
    private FeedListAdapter adapter;
    private FeedScrollListener feedScrollListener;
    /**
     * A negative section id means the handler only fills the list and never switches views, on
     * success or on failure.
     */
    private int sectionId;

    public FeedLoadedHandler(FeedListAdapter adapter, int sectionId) {
        this.adapter = adapter;
        this.sectionId = sectionId;

    }

    @Override
    public void handle(BaseActivity activity, Message message) {
        Bundle data = message.getData();
        String url = data.getString("url");
        int viewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");

        LoggingModule.getLogger().info("Feed [" + url + "] loaded");

        AbsListView listView = (AbsListView) activity.findViewById(viewId);

        // The refresh and progress views are looked up inside the section view and null-checked,
        // so a section without them is tolerated.
        View section = activity.findViewById(sectionViewId);
        View sliderButton = section.findViewById(R.id.slider_refresh);
        if (sliderButton != null) {
            sliderButton.setVisibility(View.VISIBLE);
        }
        View progressBar = section.findViewById(R.id.slider_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        Feed feed = SystemManager.getInstance().getFeedComponent().getFeedStore().findFeed(url);
        // A new scroll listener replaces any listener set by an earlier message on the same list.
        feedScrollListener = new FeedScrollListener(adapter);
        listView.setOnScrollListener(feedScrollListener);

        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setFeedUrl(url);
            List list = feed.getEntries();
            // An empty or null entry list is only logged. It is still handed to the adapter, and
            // the list is still shown.
            if (list == null || list.size() == 0) {
                LoggingModule.getLogger().warn("No entries for feed [" + url + "]");
            }
            adapter.setEntries(list);
            adapter.resetImageRequests();
            adapter.notifyDataSetChanged();

            listView.setAdapter(adapter);
            if (sectionId >= 0) {
                SystemManager.getInstance().getViewComponent().showView(sectionId);
            }
        } else {
            LoggingModule.getLogger().error("No reference for feed [" + url + "]");
            if (sectionId >= 0) {
                SystemManager.getInstance().getViewComponent().showView(R.id.errorview);
            }
        }
    }
}
