package com.cyvotia.app245315.cache.loader;

import android.content.Context;

import com.cyvotia.app245315.cache.Request;
import com.cyvotia.app245315.listener.LoadListener;

/**
 * Public interface for a data object that can be loaded by a LoadTask
 *
 */
public interface Loadable extends Request {
	
	/**
	 * Loads the Data from a provider
	 * @param context Android context object
	 * @param callback LoadListener callback
	 */
	public int load(final Context context, final LoadListener callback);
	
	/**
	 * Sets the result code (bitmask) from load()
	 * @param result result code (bitmask) 
	 */
	public void setResult(int result);
	
	/**
	 * If this item has been loaded succesfully
	 * returns true
	 */
	public boolean isLoaded();
	
	/**
	 * Last value passed to setResult. CacheLoader masks it with 0x11000000 to decide whether to
	 * reload.
	 */
	public int getResult();
	
	/**
	 * Counts queued load attempts. CacheLoader stops reloading once this exceeds its max.
	 */
	public int getAttempts();
	
	public void incrementAttempts();	
}
