/*
 * Sends log messages to Android's log under the tag "CyvoTia", filtered by a numeric level. Each
 * method logs only when the level is at or below its threshold: debug 1, info 2, warn 3, error 4.
 */
package com.cyvotia.app245315.logging;

import android.util.Log;

public final class AndroidLogger extends Logger
{
  /**
   * Starts at 1, and reset sets it back to 1, so at that level every method logs.
   */
  private int level = 1;

  @Override
  public final boolean isDebugEnabled()
  {
    return this.level <= 1;
  }

  @Override
  public final void debug(String message) {
    if (this.level <= 1)
      Log.d("CyvoTia", message);
  }

  @Override
  public final void error(String message)
  {
    if (this.level <= 4)
      Log.e("CyvoTia", message);
  }

  @Override
  public final void error(String message, Throwable cause)
  {
    if (this.level <= 4)
      Log.e("CyvoTia", message, cause);
  }

  @Override
  public final void info(String message)
  {
    if (this.level <= 2) {
      Log.i("CyvoTia", message);
    }
  }

  @Override
  public final void warn(String message)
  {
    if (this.level <= 3)
      Log.w("CyvoTia", message);
  }

  @Override
  public final void warn(String message, Throwable cause)
  {
    if (this.level <= 3)
      Log.w("CyvoTia", message, cause);
  }

  public final void reset() {
    this.level = 1;
  }
}
