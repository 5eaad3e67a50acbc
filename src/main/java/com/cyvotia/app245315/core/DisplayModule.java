/*
 * Takes a snapshot of the default display's metrics and the app resources at setUp for other code
 * to read.
 */
package com.cyvotia.app245315.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayModule extends ServiceModule
{
  private DisplayMetrics metrics;
  private Resources resources;

  @Override
  protected final boolean setUp(Context context)
  {
    this.metrics = new DisplayMetrics();

    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    // Filled once here; later display changes are not seen until the module is stopped and started
    // again.
    wm.getDefaultDisplay().getMetrics(this.metrics);

    this.resources = context.getResources();

    return true;
  }

  public final DisplayMetrics getDisplayMetrics() {
    return this.metrics;
  }

  public final Resources getResources() {
    return this.resources;
  }
}
