/*
 * Opens WebViewActivity for a tapped feed row. It passes the feed URL from the adapter and, when
 * the row's entity exists, that entity's URL.
 */
package com.cyvotia.app245315.feed.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app245315.activity.WebViewActivity;
import com.cyvotia.app245315.feed.FeedEntryAdapter;
import com.cyvotia.app245315.feed.components.Entity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public ItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must be backed directly by a FeedEntryAdapter, and position indexes its entries
        // list, so the rows and the entries must line up one to one.
        FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getFeedUrl());
        Entity entity = (Entity) adapter.getEntries().get(position);
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
        }
        context.startActivity(intent);
    }

}
