package com.cyvotia.app245315.listener;

/**
 * Generic progress callback for things that need to load item.
 */
public interface LoadListener extends MessageListener {
	/**
	 * Call to signal progress was made on an item.
	 */
	public void onProgress(Object source, Integer status);
	
	/**
	 * Call to signal an error was encountered.
	 */
	public void onError(Exception ex, Integer status);
	
	/**
	 * Called when complete.
	 */
	public void onSuccess(Object item, Integer status);
	
}
