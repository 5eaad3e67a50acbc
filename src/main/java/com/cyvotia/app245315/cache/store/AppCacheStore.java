package com.cyvotia.app245315.cache.store;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;

import java.io.File;

/**
 * 
 * Extension of {@link FileCacheStore} which keeps its file in the
 * directory of the system's cache store.
 *
 */
public final class AppCacheStore extends FileCacheStore {
	
	/**
	 * The directory is looked up from the system cache store on every call. fileName is the only
	 * per-store setting.
	 */
	public AppCacheStore(String fileName){
		super(fileName);
	}
	
	@Override
	public final File getDirectory(Context context){
		return SystemManager.getInstance().getStorageComponent().getCacheDirProvider().getCacheDir(context);
	}
}
