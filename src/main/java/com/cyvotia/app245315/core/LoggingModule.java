/*
 * Holds the app's single Android logger and gives static access to it through the component
 * registry.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.logging.AndroidLogger;
import com.cyvotia.app245315.logging.Logger;

public final class LoggingModule extends ServiceModule
{
  private AndroidLogger logger = new AndroidLogger();

  @Override
  protected final boolean setUp(Context context)
  {
    // Resets the level on each setUp, returning it to the most verbose setting.
    if (this.logger != null) {
      this.logger.reset();
    }

    return true;
  }

  public static final Logger getLogger()
  {
    // Fetched from SystemManager on each call, so this works as soon as the component is
    // registered, even before setUp; the logger field is set at construction.
    LoggingModule module = (LoggingModule)SystemManager.getInstance().getComponent(SystemManager.KEY_LOGGER);
    return module.logger;
  }
}
