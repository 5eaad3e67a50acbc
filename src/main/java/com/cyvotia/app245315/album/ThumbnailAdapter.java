/*
 * Grid adapter for album thumbnails. Each cell is a bare ImageView sized from config values scaled
 * by screen density, so the cell itself serves as the icon view and the holder binding methods do
 * nothing.
 */
package com.cyvotia.app245315.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.album.callbacks.ContextCallback;
import com.cyvotia.app245315.feed.FeedListAdapter;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedListAdapter {

    private int thumbWidth;
    private int thumbHeight;

    public ThumbnailAdapter(Context context, ContextCallback callback) {
        super(context, callback);
        // Both sizes default to 64.
        thumbWidth = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("image.thumbnail.width", 64);
        thumbHeight = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("image.thumbnail.height", 64);
        float density = SystemManager.getInstance().getDisplayComponent().getDisplayMetrics().density;
        thumbWidth = (int) (((float) thumbWidth) * density);
        // Multiplying by density gives pixels, and the int cast truncates: 64 at density 1.5 gives
        // 96, and 64 at 1.33 gives 85.
        thumbHeight = (int) (((float) thumbHeight) * density);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is in raw pixels and not scaled, so at density 1.5 it takes 10 of the 96 pixels
        // on each axis.
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    @Override
    public void bindViews(View view, ViewHolder viewHolder) {
    }

    @Override
    public void bindEntry(ViewHolder viewHolder, Entity item) {
    }

    @Override
    public ImageView createIconView(View view) {
        // The cast holds because createView makes every cell an ImageView.
        return (ImageView) view;
    }
}
