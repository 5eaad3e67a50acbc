package com.cyvotia.app245315.cache.loader;

import android.content.Context;

import com.cyvotia.app245315.cache.Cache;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.listener.LoadListener;

/**
 * Extension of {@link Cache} which can use {@link Loadable} objects
 * instead of just regular {@link com.cyvotia.app245315.cache.Request} objects.
 * 
 * {@link Loadable} objects can have a {@link CacheLoader#load(Comparable, LoadListener)} request which will instruct them to 
 * load from a provider and also provide feedback to a {@link LoadListener} with progress
 * and results from the load call
 *
 */
public class CacheLoader extends Cache{
	
	/**
	 * Zero or less disables the limit. attempts > 5 blocks retries, so up to six queued loads are
	 * allowed.
	 */
	private int maxAttempts = 5;	
	private LoadTaskQueue queue;
	
	public CacheLoader(final Context context, int initialCapacity, int maxCapacity){
		super(context, initialCapacity, maxCapacity);
	}	
	
	@Override
	public void initialize(Context context){
		super.initialize(context);
		queue = new LoadTaskQueue();
		queue.start();
	}
	
	/**
	 * cancels the currently running load task
	 */
	public final void refresh(){
		
		if(queue != null){
			//clear any current processes
			queue.cancelCurrent();
		}
		
	}
	
	/**
	 * This does the initial check for cached objects to determine
	 * if they are in the cache already or need to be loaded,
	 * if they need to be loaded they are queued and loaded
	 * in serial on a background thread
	 * 
	 * Result codes are reported to the callback via onProgress and onSuccess,
	 * objects that are not in the cache get a not-in-cache result code
	 * 
	 * @param id Comparable (usually a String) which is unique for this cached object
	 * @param callback LoadListener called via onProgress and onSuccess with result codes
	 */
	public final void load(Comparable id, LoadListener callback){
		
		// Only ids already in the cache can load. The stored entry must be a Loadable, or the cast
		// throws.
		Loadable loadable = (Loadable)super.get(id);
		if(loadable != null){
			
			// callback is called directly on every branch except the queued one, so it must not be
			// null.
			int result = loadable.getResult();
			boolean load = shouldForceReload();			
			if(!load){
				// Bit 24 set with bit 28 clear forces a load and skips the attempt limit. For
				// example, the initial 17895697 (0x01111111) masks to 0x01000000.
				boolean resultForce = (loadable.getResult() & 0x11000000) == 16777216;
				if(resultForce){
					//the last result flags a load
					load = true;
				} else {
					if(this.maxAttempts > 0 && loadable.getAttempts() > this.maxAttempts){
						//past max attempts
						LoggingModule.getLogger().warn("Max attempts for [" + id + "] of [" + this.maxAttempts + "] exceeded");
						load = false;
					} else {
						//we can retry
						load = true;
					}
				}
			}
			
			if(load){
				
				if(loadable.isLoaded()){
					
					//no need to load, supply the loaded result
					int loadResult = 16777232;
					callback.onProgress(loadable, loadResult);
					callback.onSuccess(loadable, loadResult);										
					
				} else {
					
					//needs to load async from provider
					loadable.incrementAttempts();
					
					// A dead queue thread is restarted first, so the request is not left
					// unprocessed.
					if(queue.isFinished()){
						LoggingModule.getLogger().debug("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					
					// Callbacks for this path come later, from LoadTask, not before load returns.
					queue.enqueue(new LoadRequest(loadable, callback, this.context));					
				}
				
				
			} else {
				
				//we don't need to load/reload
				callback.onProgress(loadable, result);
				callback.onSuccess(loadable, result);
				
			}
			
			
		} else {
			//couldn't find the object in the cache to load!
			callback.onProgress(null, 268435457);
			// Missing entries still get both callbacks, with a null loadable.
			callback.onSuccess(null, 268435457);
			
		}
		
	}
	
	public final void setMaxAttempts(int max){
		this.maxAttempts = max;
	}	
	
	/**
	 * Returns true if you want caches to reload each time ignoring cache results
	 */
	protected boolean shouldForceReload(){
		return false;
	}
}
