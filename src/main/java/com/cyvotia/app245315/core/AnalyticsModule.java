/*
 * Reports errors to Flurry and opens and closes a Flurry session as the app starts and stops. Both
 * the enabled flag and the session flag must be true before an error is sent, so reportError is
 * ignored until onStart has opened a session. The API key is read from the properties once and
 * cached.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.util.StackTraceUtils;
import com.flurry.android.FlurryAgent;

public final class AnalyticsModule extends ServiceModule
{
  private static final AnalyticsModule INSTANCE = new AnalyticsModule();
  private String apiKey = null;

  private boolean sessionStarted = false;

  @Override
  protected final boolean setUp(Context context)
  {
    // Reads the key here so it is cached before onStart needs it.
    getApiKey();

    return true;
  }

  public final void reportError(Throwable throwable) {
    if ((isEnabled()) && (this.sessionStarted)) {
      String message = throwable.getMessage();
      if (message == null)
        message = throwable.getClass().getSimpleName();
      String stackTrace = StackTraceUtils.getStackTraceString(throwable);
      // Trace is cut to 255 characters: a 400-character trace keeps only its first 255.
      if ((stackTrace != null) && (stackTrace.length() > 255)) {
        stackTrace = stackTrace.substring(0, 255);
      }

      FlurryAgent.onError(message, stackTrace, throwable.getClass().getSimpleName());
    }
  }

  @Override
  public final void onStart(Context context) {
    super.onStart(context);

    if (isEnabled()) {
      LoggingModule.getLogger().info("Flurry start session");
      FlurryAgent.onStartSession(context, getApiKey());
      this.sessionStarted = true;
    }
  }

  @Override
  public final void onStop(Context context) {
    super.onStop(context);

    // Only ends a session this module started, so an unmatched onStop does nothing.
    if ((isEnabled()) && (this.sessionStarted)) {
      LoggingModule.getLogger().info("Flurry end session");
      FlurryAgent.onEndSession(context);
      this.sessionStarted = false;
    }
  }

  private final String getApiKey() {
    // A null property is not cached, so the lookup is repeated on every call until it yields a
    // value.
    if (this.apiKey == null) {
      AppProperties configManager = SystemManager.getInstance().getConfigComponent().getConfigManager();
      this.apiKey = configManager.getProperty("flurry.id");
    }
    return this.apiKey;
  }

  private static boolean isEnabled() {
    AppProperties configManager = SystemManager.getInstance().getConfigComponent().getConfigManager();
    // Reports false while the properties are null, for example after the config module's tearDown.
    return configManager != null ? configManager.getBoolean("flurry.enabled") : false;
  }
}
