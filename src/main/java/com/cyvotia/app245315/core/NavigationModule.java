/*
 * Opens screens by id and records where the user went in a navigation history. open pushes the
 * target first, while openPending pops a saved entry and replays it without pushing it again.
 * lastLink always holds the entry most recently peeked, popped or pushed. Negative ids open
 * separate activities, the album and feed ids go through FeedLoader, and any other id is handed to
 * the view component.
 */
package com.cyvotia.app245315.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.feed.FeedLoader;
import com.cyvotia.app245315.history.HistoryEntry;
import com.cyvotia.app245315.history.NavigationHistory;
import com.cyvotia.app245315.messagepostage.MessagePostageActivity;
import com.cyvotia.app245315.phonegap.PhoneGapTabActivity;

public final class NavigationModule extends ServiceModule
{
  private NavigationHistory history;
  private HistoryEntry lastLink;

  @Override
  protected final boolean setUp(Context context)
  {
    // A fresh history on each setUp; the history is null before the first setUp.
    this.history = new NavigationHistory();
    return true;
  }

  /**
   * Peeks at the entry, so a following openPending still opens it.
   */
  public final boolean hasPending() {
    boolean hasAny = false;
    if (this.history != null) {
      HistoryEntry pending = this.history.peek();
      if (pending != null) {
        hasAny = true;
        this.lastLink = pending;
      }
    }
    return hasAny;
  }

  public final boolean openPending(BaseActivity parent)
  {
    boolean found = false;
    if (this.history != null) {
      // pop removes the entry, unlike hasPending's peek.
      HistoryEntry entry = this.history.pop();
      if (entry != null) {
        found = true;
        this.lastLink = entry;
        // saveState is false, so replaying the entry does not push it back onto the history.
        navigate(parent, entry.url, entry.name, entry.index, false);
      }
    }
    return found;
  }

  public final void open(BaseActivity parent, String url, String name, int index) {
    // saveState true: for example open(parent, url, "News", R.id.feedview) pushes the entry, sets
    // lastLink and loads the feed view.
    navigate(parent, url, name, index, true);
  }

  private final void navigate(BaseActivity parent, String url, String title, int index, boolean saveState)
  {
    // Entries for the -101 screen are never recorded, so neither lastLink nor the history changes
    // for them.
    if ((saveState) && (index != -101))
      this.lastLink = this.history.push(url, title, index);
    switch (index) {
    case -100:
      {
        Intent nav = new Intent(parent, PhoneGapTabActivity.class);
        nav.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        Bundle extras = new Bundle();
        // The page opens with its "section" extra set to title.
        extras.putString("section", title);
        nav.putExtras(extras);

        // Started for a result with request code 9001 so the parent can handle its return.
        parent.startActivityForResult(nav, 9001);
        break;
      }
    case -101:
      {
        Intent nav = new Intent(parent, MessagePostageActivity.class);
        nav.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The URL is passed to the activity in the extra "com.cyvotia.app245315.UiExtra.URI".
        nav.putExtra("com.cyvotia.app245315.UiExtra.URI", url);
        parent.startActivity(nav);
        break;
      }
    case R.id.albumview:
      // saveState is passed on so the loaders know whether this is a new visit or a replay.
      FeedLoader.loadAlbumView(parent, url, title, saveState);
      break;
    case R.id.feedview:
      FeedLoader.getInstance().loadFeedView(parent, url, title, saveState);
      break;
    default:
      // Other ids are shown through the view component.
      SystemManager.getInstance().getViewComponent().getView(index);
      break;
    }
  }

  public final HistoryEntry getLastLink() {
    return this.lastLink;
  }
}
