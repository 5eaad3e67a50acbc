/*
 * Prefers the context's external cache directory and creates it if absent. It drops to the
 * DefaultCacheDir lookup when storage is not mounted, when the context gives no directory, or when
 * creation fails. The result lands in the inherited cacheDir field, so later calls skip all of
 * this.
 */
package com.cyvotia.app245315.cache2;

import android.content.Context;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.util.StorageUtils;

import java.io.File;

/**
 * Uses the standard Android external cache dir
 */
public final class ExternalCacheDir extends DefaultCacheDir {
  @Override
  public final File getCacheDir(Context applicationContext) {
    // Shared with DefaultCacheDir, so whichever class sets it first decides the directory for
    // good.
    if (cacheDir == null) {
      if (StorageUtils.isExternalStorageMounted()) {
        cacheDir = applicationContext.getExternalCacheDir();
        if (cacheDir != null && !cacheDir.exists()) {
          if (!cacheDir.mkdirs()) {
            LoggingModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
            // Cleared first, or DefaultCacheDir would return the directory that just failed.
            cacheDir = null;
            cacheDir = super.getCacheDir(applicationContext);
          }
        }
        else if (cacheDir == null) {
          // getExternalCacheDir gave null, and the field is still null, so the parent builds its
          // own path.
          cacheDir = super.getCacheDir(applicationContext);
        }
      }
      else {
        cacheDir = super.getCacheDir(applicationContext);
      }    
    }
    return cacheDir;
  }
}
