/*
 * Loads app properties and the asset config.json, then optionally replaces that config with a live
 * copy. When "config.live.enabled" is set, the asset config supplies the app host and build key
 * for a cached source. That source fetches through a downloader that tries HTTP and falls back to
 * URL loading, and it honours a maximum age. Other modules read both objects through the getters.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.config.AppConfig;
import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.config.AssetConfigSource;
import com.cyvotia.app245315.config.CachedConfigSource;
import com.cyvotia.app245315.download.FallbackDownloader;
import com.cyvotia.app245315.download.HttpDownloader;
import com.cyvotia.app245315.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends ServiceModule
{
  private AppConfig config;
  private AppProperties configManager;
  private FallbackDownloader loader;

  @Override
  protected final boolean setUp(Context context)
    throws IOException, JSONException
  {
    // Skips reloading when both objects are already present.
    if ((this.config == null) || (this.configManager == null)) {
      this.configManager = AppProperties.getInstance();
      this.configManager.load(context);

      AssetConfigSource configSource = new AssetConfigSource("config.json");
      this.config = configSource.loadConfig(context);

      if (this.configManager.getBoolean("config.live.enabled")) {
        String appHost = this.config.getAppHost();
        String buildPk = this.config.getBuildPk();
        CachedConfigSource cachedSource = new CachedConfigSource("config.json", appHost, buildPk);
        cachedSource.initialize(context);
        this.loader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
        this.loader.init(context);
        cachedSource.setFetcher(this.loader);
        // The maximum age comes from "config.max.life", with -1 when the property is missing.
        cachedSource.setMaxAgeMinutes(this.configManager.getLong("config.max.life", -1L));
        // The live result replaces the asset config, which is then used only for the host and
        // build key above.
        this.config = cachedSource.loadConfig(context);
      }
    }
    return true;
  }

  @Override
  protected final void tearDown(Context context)
  {
    // After tearDown both getters return null until setUp runs again.
    this.configManager = null;
    this.config = null;
    if (this.loader != null)
      this.loader.close(context);
  }

  public final AppConfig getConfig()
  {
    return this.config;
  }
  public final AppProperties getConfigManager() {
    return this.configManager;
  }
}
