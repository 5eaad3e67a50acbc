/*
 * Fills the rows of a feed list. The list adapter it extends inflates R.layout.feed_entry through
 * createView and caches the row's child views in a ViewHolder through bindViews. It then calls
 * bindEntry for every row it shows, new or recycled, to copy one Entity's title, summary, author,
 * publication date and media markers into those views. Title and description colours come from the
 * header section of the app config, and the publication date is drawn light gray. createIconView
 * hands the base class the thumbnail view that it manages itself.
 */
package com.cyvotia.app245315.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.config.AppConfig;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.image.listener.ImageLoadListener;
import com.cyvotia.app245315.ui.ViewHolder;
import com.cyvotia.app245315.util.DateFormats;
import com.cyvotia.app245315.util.StringUtils;

/**
 * Adapter for the entries of a feed.
 */
public final class FeedEntryAdapter extends FeedListAdapter {

    public FeedEntryAdapter(Context context, ImageLoadListener imageLoadListener) {
        super(context, imageLoadListener);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Inflating with a null parent means layout parameters set on the layout's root element
        // are not applied to the returned row.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void bindViews(View convertView, ViewHolder holder) {
        // Runs once per inflated row; bindEntry later reads only these cached references and
        // guards each one against null in case the layout lacks that id.
        holder.listRow = (ViewGroup) convertView.findViewById(R.id.list_row);
        holder.title = (TextView) convertView.findViewById(R.id.entryTitle);
        holder.description = (TextView) convertView.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
        holder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);
        // bindEntry sets these colours again from the same config, so a row that is rebound after
        // a config change picks up the new colours.
        holder.description.setTextColor(SystemManager.getInstance().getConfigComponent().getConfig().getHeader().getRowDescColor());
        holder.title.setTextColor(SystemManager.getInstance().getConfigComponent().getConfig().getHeader().getRowTitleColor());
        holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));

    }

    @Override
    public final void bindEntry(ViewHolder holder, Entity entry) {
        // An icon is shown only when its value is not blank: a video URL for the movie icon, an
        // audio URL for the audio icon, and only the latitude for the geo icon.
        String audioUrl = entry.getPlayableAudioUrl();
        String videoUrl = entry.getPlayableVideoUrl();
        String geoLat = entry.getGeoPointLat();
        AppConfig config = SystemManager.getInstance().getConfigComponent().getConfig();

        // Every branch sets visibility both ways (VISIBLE or GONE) because rows are recycled and
        // may still show a previous entry's icon.
        if (holder.movieIcon != null) {
            if (!StringUtils.isBlankOrNull(videoUrl))
                holder.movieIcon.setVisibility(View.VISIBLE);
            else
                holder.movieIcon.setVisibility(View.GONE);
        }
        if (holder.audioIcon != null) {
            if (!StringUtils.isBlankOrNull(audioUrl))
                holder.audioIcon.setVisibility(View.VISIBLE);
            else
                holder.audioIcon.setVisibility(View.GONE);
        }

        if (holder.geoIcon != null) {
            if (!StringUtils.isBlankOrNull(geoLat))
                holder.geoIcon.setVisibility(View.VISIBLE);
            else
                holder.geoIcon.setVisibility(View.GONE);
        }



        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            holder.title.setTextColor(config.getHeader().getRowTitleColor());
        }
        if (holder.description != null) {
            holder.description.setText(entry.getSummary());
            holder.description.setTextColor(config.getHeader().getRowDescColor());
        }

        if (holder.authorName != null) {
            // A blank or null author hides the field, so a recycled row does not keep the previous
            // entry's author.
            if (!StringUtils.isBlankOrNull(entry.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);

                holder.authorName.setTextColor(config.getHeader().getRowTitleColor());
                holder.authorName.setText(entry.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }

        if (holder.pubDate != null) {
            if (entry.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // The date is formatted with the shared dateTimeFormat; a null date hides the
                // field instead of showing empty text.
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entry.getPubdate()));
            } else {
            	holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ImageView createIconView(View convertView) {
        return (ImageView) convertView.findViewById(R.id.entryIcon);
    }

}
