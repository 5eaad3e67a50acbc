/*
 * Plain holder with public fields and no logic; an adapter fills the fields once when it inflates
 * a row and reads them back from the tag after that.
 */
package com.cyvotia.app245315.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app245315.feed.components.Entity;

/**
 * Row views kept in a list row's tag, so recycled rows skip findViewById. Feed rows use the named
 * fields; section rows use sectionIcon and sectionName.
 */
public final class ViewHolder {
    public ViewGroup listRow;
    public TextView title;
    public TextView description;
    public TextView authorName;
    public TextView pubDate;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView icon;
    /**
     * The feed item last bound to this row.
     */
    public Entity entity;

    public ImageView sectionIcon;
    public TextView sectionName;
}
