/*
 * Chooses where cache files go: the getCacheDir of the given context, which the system may clear
 * when storage runs low.
 */
package com.cyvotia.app245315.cache2;

import android.content.Context;

import java.io.File;

/**
 * Keeps cache files in the application's own cache directory.
 */
public class CacheBase implements CacheDirProvider {

  @Override
  public File getCacheDir(Context applicationContext) {
    return applicationContext.getCacheDir();
  }
}
