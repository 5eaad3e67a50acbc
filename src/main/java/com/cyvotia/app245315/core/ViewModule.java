/*
 * Switches the main content between screens held in a ViewFlipper. A static table maps screen
 * names to view ids. setUp finds the flipper in the activity it is given and sets fade animations.
 * showView displays the child with the requested id, optionally tagging it with extra state.
 */
package com.cyvotia.app245315.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app245315.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewModule extends ServiceModule
{
  private static final Map viewIds = new TreeMap();
  private ViewFlipper flipper;
  private Activity activity;

  public static int idForName(String name)
  {
    // Null or unknown names fall back to the feed view: "html" gives -100, while "unknown" gives
    // R.id.feedview.
    return (name != null) && (viewIds.containsKey(name)) ? ((Integer)viewIds.get(name)).intValue() : R.id.feedview;
  }

  @Override
  protected final boolean setUp(Context context)
  {
    boolean ready = false;
    // Any Context other than an Activity makes setUp return false, so start retries later.
    if ((context instanceof Activity)) {
      this.activity = ((Activity)context);
      this.flipper = ((ViewFlipper)this.activity.findViewById(R.id.main_content_flipper));
      if (this.flipper != null) {
        this.flipper.setInAnimation(context, android.R.anim.fade_in);
        this.flipper.setOutAnimation(context, android.R.anim.fade_out);
      }
      ready = this.flipper != null;
    }
    return ready;
  }

  public final View getView(int screenId)
  {
    // Passes a null array, so the screen's existing tag is kept.
    return showView(screenId, null);
  }

  public final View showView(int screenId, Object... tagState) {
    ensureFlipper();
    View screenToShow = this.flipper.findViewById(screenId);
    if (tagState != null)
      screenToShow.setTag(tagState);
    int index = this.flipper.indexOfChild(screenToShow);

    LoggingModule.getLogger().info("Showing view " + screenId + " at index " + index);

    this.flipper.setDisplayedChild(index);

    return screenToShow;
  }

  private final void ensureFlipper() {
    if ((this.flipper == null) && (this.activity != null))
      this.flipper = ((ViewFlipper)this.activity.findViewById(R.id.main_content_flipper));
  }

  // Negative ids stand for screens shown in their own activities
  static
  {
    viewIds.put("album", Integer.valueOf(R.id.albumview));
    viewIds.put("rss", Integer.valueOf(R.id.feedview));
    viewIds.put("message", Integer.valueOf(-101));
    viewIds.put("html", Integer.valueOf(-100));
  }
}
