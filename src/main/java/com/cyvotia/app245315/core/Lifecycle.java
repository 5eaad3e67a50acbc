/*
 * Lifecycle contract for app modules. start and stop do one-time setup and teardown, the on*
 * methods follow activity events, and isRequired marks whether a module is mandatory.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract interface Lifecycle
{
  public abstract void start(Context context)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

  public abstract void stop(Context context)
    throws IOException;

  public abstract void onStart(Context context);

  public abstract void onStop(Context context);

  public abstract void onPause(Context context);

  public abstract void onResume(Context context);

  public abstract boolean isRequired();
}
