/*
 * Resolves the cache directory once and keeps it. It prefers a per-package folder under external
 * storage when that storage is mounted and the folder exists or can be created; otherwise it takes
 * whatever the superclass's getCacheDir returns.
 */
package com.cyvotia.app245315.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.util.StorageUtils;

import java.io.File;

public class DefaultCacheDir extends CacheBase {

  /**
   * Null until the first getCacheDir call; after that, every call returns the same File without
   * checking storage again.
   */
  protected File cacheDir = null;

  @Override
  public File getCacheDir(Context applicationContext) {
    if (cacheDir == null) {
      if (StorageUtils.isExternalStorageMounted()) {   		
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + applicationContext.getPackageName()  + "/cache/");
		if (!cacheDir.exists()) {
          // An existing directory is used as is; the superclass is asked only when the folder is
          // absent and mkdirs fails.
          if (!cacheDir.mkdirs()) {
			LoggingModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
            cacheDir = super.getCacheDir(applicationContext);
          }
		}
	  }
	  else {
        cacheDir = super.getCacheDir(applicationContext);
	  }
    }
    return cacheDir;
  }
}
