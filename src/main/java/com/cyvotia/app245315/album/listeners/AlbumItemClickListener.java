/*
 * Opens AlbumImageActivity for a tapped grid cell, passing the entry's image url as url and its
 * title as caption. The grid's adapter must be a ThumbnailAdapter, and position indexes its
 * entries directly.
 */
package com.cyvotia.app245315.album.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app245315.activity.AlbumImageActivity;
import com.cyvotia.app245315.album.ThumbnailAdapter;
import com.cyvotia.app245315.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public AlbumItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Entity imageEntry = (Entity) ((ThumbnailAdapter) parent.getAdapter()).getEntries().get(position);
        Intent albumIntent = new Intent(this.context, AlbumImageActivity.class);
        albumIntent.putExtra("url", imageEntry.getImageUrl());
        albumIntent.putExtra("caption", imageEntry.getTitle());
        // MainActivity passes itself as the context, so the image opens in that activity's task.
        this.context.startActivity(albumIntent);
    }
}
