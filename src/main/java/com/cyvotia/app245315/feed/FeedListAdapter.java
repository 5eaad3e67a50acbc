/*
 * Base list adapter for feed rows that leaves the layout work to subclasses. getView inflates a
 * row through createView, caches its views through bindViews and createIconView in a ViewHolder
 * kept as the row's tag, and calls bindEntry on every new or recycled row. It then handles the row
 * icon itself, using the entry's thumbnail URL or else its image URL. A usable cached drawable is
 * shown; otherwise the image cache is asked to load the URL, and requestedUrls makes sure each URL
 * is asked for only once. The scroll listener sets the paused and loadingEnabled flags through
 * synchronized methods.
 */
package com.cyvotia.app245315.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.cache.ResultMessages;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.image.cache.ImageCacheRef;
import com.cyvotia.app245315.ui.ViewHolder;
import com.cyvotia.app245315.util.IntPair;
import com.cyvotia.app245315.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class represents an adapter for list views that are used for Feeds.
 */
abstract public class FeedListAdapter extends BaseAdapter {

    private List entries;
    private LayoutInflater inflater;
    private LoadListener imageLoader;
    protected Context context;
    private boolean loadingEnabled = true;

    public FeedListAdapter(Context context, LoadListener imageLoadListener) {
        paused = false;
        requestedUrls = null;
        this.inflater = LayoutInflater.from(context);
        imageLoader = imageLoadListener;
        requestedUrls = new TreeSet();
        this.context = context;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows.
        return entries != null ? entries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; the cast fails if the list holds anything other than
        // Entity objects.
        return entries != null ? (Entity) entries.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than particular entries.
        return position;
    }

    /**
     * Clearing the set lets getView request every image URL again the next time it binds that row.
     */
    public final void resetImageRequests() {
        LoggingModule.getLogger().debug("Adapter reset");
        if (requestedUrls != null)
            requestedUrls.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Entity entity = (Entity) entries.get(position);
        ViewHolder holder;
        // A new row gets a holder stored as its tag; a recycled row reuses that holder and skips
        // the view lookups.
        if (convertView == null) {
            view = createView(inflater);
            holder = new ViewHolder();
            bindViews(view, holder);
            holder.icon = createIconView(view);
            // The icon stays hidden until the image logic below decides to show it.
            holder.icon.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.entity = entity;
        // If binding one entry fails, the error is reported and the row is still returned, with
        // its icon handled below.
        try {
            bindEntry(holder, entity);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        String imageUrl = entity.getThumbnailUrl();
        if (StringUtils.isBlankOrNull(imageUrl))
            imageUrl = entity.getImageUrl();
        if (!StringUtils.isBlankOrNull(imageUrl)) {
            LoggingModule.getLogger().info("Feed entry has image [" + imageUrl + "]");
            ImageCacheRef imageRef = (ImageCacheRef) SystemManager.getInstance().getImageComponent().getCache().get(imageUrl);
            boolean showImage = false;
            // A recycled bitmap removes the URL from requestedUrls, so the branch below requests
            // it again; showImage stays false.
            if (imageRef != null && imageRef.getDrawable() != null) {
                if (imageRef.getDrawable().isBitmapRecycled())
                	requestedUrls.remove(imageUrl);
                else
                    showImage = true;
            }
            if (showImage) {
                // The two dimensions must sum to at least 100. For example, 60 and 50 give 110 and
                // the image shows, while 40 and 50 give 90 and the icon stays hidden.
                IntPair dims = imageRef.getDimensions();
                int total = dims.first + dims.second;
                showImage = total >= 100;
                if (!showImage) {
                    LoggingModule.getLogger().info("image is too small [" + total + "], ");
                }
            }
            // Cleared first because a recycled row may still hold the previous entry's image.
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
            if (showImage) {
                holder.icon.setImageDrawable(imageRef.getDrawable());
                holder.icon.setVisibility(View.VISIBLE);
            } else if (imageRef != null && !requestedUrls.contains(imageUrl)) {
                LoggingModule.getLogger().info("No image for [" + imageUrl + "], last result was [" + ResultMessages.getMessage(imageRef.getResult()) + "]. Requesting...");
                requestedUrls.add(imageUrl);
                SystemManager.getInstance().getImageComponent().getCache().load(imageUrl, imageLoader);
            } else if (imageRef == null) {
                LoggingModule.getLogger().warn("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
            }
        } else {
            LoggingModule.getLogger().info("Feed entry has NO image");
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
        }
        return view;
    }

    public abstract View createView(LayoutInflater layoutinflater);

    public abstract ImageView createIconView(View view);

    public abstract void bindViews(View view, ViewHolder viewholder);

    public abstract void bindEntry(ViewHolder viewholder, Entity entity);

    public final synchronized boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    protected final synchronized void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    private boolean paused = false;

    /**
     * URLs already handed to the image cache for loading; because it is a set, each URL appears at
     * most once.
     */
    private Set requestedUrls;

    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    /**
     * Stored only for callers through the getters and setters; nothing else in this class reads
     * feed or feedUrl.
     */
    private Feed feed;
    private String feedUrl;

    public final String getFeedUrl() {
        return feedUrl;
    }

    public final void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }
}
