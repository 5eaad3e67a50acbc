/*
 * Chooses where the app keeps cached files, based on the platform version, and keeps that choice
 * until tearDown.
 */
package com.cyvotia.app245315.core;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app245315.cache2.CacheDirProvider;
import com.cyvotia.app245315.cache2.DefaultCacheDir;
import com.cyvotia.app245315.cache2.ExternalCacheDir;

public final class DeviceModule extends ServiceModule
{
  private CacheDirProvider cacheDirProvider;

  @Override
  protected final boolean setUp(Context context)
  {
    if (this.cacheDirProvider == null) {
      // API level 8 and above gets the external cache directory; older versions get the default
      // one.
      if (Build.VERSION.SDK_INT > 7)
        this.cacheDirProvider = new ExternalCacheDir();
      else {
        this.cacheDirProvider = new DefaultCacheDir();
      }
    }
    return true;
  }

  @Override
  protected final void tearDown(Context context) {
    // Cleared so the next setUp picks the provider again.
    this.cacheDirProvider = null;
  }

  public final CacheDirProvider getCacheDirProvider()
  {
    return this.cacheDirProvider;
  }
}
