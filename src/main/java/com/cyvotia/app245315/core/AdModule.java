/*
 * Chooses an ad provider by the configured ad type and uses it to load ads into a container or
 * build an ad view. setUp registers every known provider under its type key and works out once
 * whether ads are enabled. loadAd and createAdView look the provider up again on each call, so a
 * later change to the configured type takes effect without restarting.
 */
package com.cyvotia.app245315.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.ads.AdLoadCallback;
import com.cyvotia.app245315.ads.AdProvider;
import com.cyvotia.app245315.ads.image.ImageAdProvider;
import com.cyvotia.app245315.ads.millennial.MillennialAdProvider;
import com.cyvotia.app245315.ads.webview.WebViewAdProvider;
import com.cyvotia.app245315.util.NetworkUtils;
import com.cyvotia.app245315.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdModule extends ServiceModule
{
  /**
   * Keyed by the ad type string from the app config.
   */
  private final Map providers = new TreeMap();
  private boolean enabled = true;

  @Override
  protected final boolean setUp(Context context)
  {
    this.providers.put("debug", new ImageAdProvider());
    this.providers.put("millennial", new MillennialAdProvider());
    this.providers.put("custom", new WebViewAdProvider());

    // Ads count as enabled only when the config flag is set, the ad type is non-blank and the
    // network is up; && short-circuits, so the network is checked only after both config checks
    // pass.
    this.enabled = (SystemManager.getInstance().getConfigComponent().getConfigManager().getBoolean("ads.enabled")) && (!StringUtils.isBlankOrNull(SystemManager.getInstance().getConfigComponent().getConfig().getAdType())) && (NetworkUtils.isNetworkAvailable(context));

    // Returns true even when ads are disabled, so the module still counts as started.
    return true;
  }

  private final AdProvider findProvider(String type)
  {
    return (AdProvider)this.providers.get(type);
  }

  public final void loadAd(View adContainer, AdLoadCallback callback)
  {
    AdProvider provider = findProvider(SystemManager.getInstance().getConfigComponent().getConfig().getAdType());
    // With no provider for the type, nothing is loaded and the callback is never invoked.
    if (provider != null)
      provider.loadAd(adContainer, callback);
  }

  public final View createAdView(Activity activity)
  {
    AdProvider provider = findProvider(SystemManager.getInstance().getConfigComponent().getConfig().getAdType());
    // An unknown type yields an empty plain View, so callers always get a non-null view to add.
    return provider != null ? provider.createView(activity) : new View(activity);
  }

  public final boolean isEnabled() {
    return this.enabled;
  }
}
