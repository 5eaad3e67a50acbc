/*
 * Base for all modules. start runs setUp at most once until stop, and stop runs tearDown only
 * after a successful start. The activity hooks do nothing by default, and modules are required
 * unless a subclass overrides isRequired.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ServiceModule
  implements Lifecycle
{
  private boolean started = false;

  @Override
  public final void start(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException
  {
    // Stores setUp's result, so a setUp that returns false leaves the module unstarted and is
    // retried on the next start.
    if (!this.started)
      this.started = setUp(context);
  }

  @Override
  public final void stop(Context context) throws IOException {
    if (this.started) {
      // Cleared before tearDown, so the module counts as stopped even if tearDown throws.
      this.started = false;
      tearDown(context);
    }
  }

  @Override
  public void onStart(Context context)
  {
  }

  @Override
  public void onStop(Context context)
  {
  }

  @Override
  public void onPause(Context context)
  {
  }

  @Override
  public void onResume(Context context)
  {
  }

  protected abstract boolean setUp(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

  protected void tearDown(Context context)
    throws IOException
  {
  }

  @Override
  public boolean isRequired()
  {
    return true;
  }
}
