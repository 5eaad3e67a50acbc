/*
 * Supplies the directory used for cache files, given the application context.
 */
package com.cyvotia.app245315.cache2;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
  File getCacheDir(Context applicationContext);
}
