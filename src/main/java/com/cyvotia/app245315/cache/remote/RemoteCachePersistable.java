package com.cyvotia.app245315.cache.remote;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.cache.loader.Loadable;
import com.cyvotia.app245315.cache.store.AndroidCachePersistable;
import com.cyvotia.app245315.cache3.CacheSource;
import com.cyvotia.app245315.core.ConnectionState;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.listener.LoadListener;
import com.cyvotia.app245315.util.Md5Hasher;

import java.util.HashMap;
import java.util.Map;

/**
 * This {@link Loadable} implementation represents a remote
 * loaded object, it supplies details about fetching remote data by using the
 * load() methods.
 * 
 * It uses {@link #checkCache(Context)} to determine if the object has
 * already been loaded and is still valid or not.
 * 
 * If it is invalid or hasn't been loaded it will delegate to
 * {@link #fetchFromProvider(Context, LoadListener)} to retrieve the data from
 * the remote provider when connected.
 * 
 *
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, CacheSource {

	
	/**
	 * Serves as cache key and, hashed by Md5Hasher, as the file name.
	 */
	protected String url;
	//initial result code before any load
	private int result = 17895697;
	/**
	 * Not written by toMap, so it restarts at zero for every new instance.
	 */
	private int attempts = 0;
	
	/**
	 * -1 until a network load succeeds. Persisted as lastTimeLoadedFromProvider.
	 */
	private long lastLoadTime = -1;
	
	protected abstract int fetchFromProvider(final Context context, final LoadListener callback);
	protected abstract int checkCache(final Context context);
	
	@Override
	public final Comparable getKey() {
		return url;
	}
	
	@Override
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public final int getResult() {
		return result;
	}
	@Override
	public final void setResult(int result) {
		this.result = result;
	}
	
	@Override
	public final String getFileName(){
		return Md5Hasher.hash(url);
	}
		
	
	
	@Override
	public final void fromMap(Map map) {
		
		// result and lastTimeLoadedFromProvider must both be present and numeric, or parsing
		// throws.
		this.result = Integer.parseInt((String)map.get("result"));
		this.lastLoadTime = Long.parseLong((String)map.get("lastTimeLoadedFromProvider"));
		this.url = (String)map.get("url");
	}
	
	@Override
	public final Map toMap() {
		Map map = new HashMap();		
		map.put("result", String.valueOf(this.result));
		map.put("url", this.url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadTime));
		return map;
	}
	
	@Override
	public final int load(final Context context, final LoadListener callback){
		
		int loadResult;
		
		loadResult = checkCache(context);
				
		// A mask of 0x10000000 (bit 28 set, bit 24 clear) means nothing usable is cached. The
		// network result then replaces it, whatever it is.
		if((loadResult & 0x11000000) == 268435456){
			loadResult = loadFromNetwork(context, callback);
			
			// The time is stamped only for a result with bit 24 set and bit 28 clear.
			if((loadResult & 0x11000000) == 16777216){
				//succesful load from network, update the last load time
				this.lastLoadTime = System.currentTimeMillis();
			}
			
		}else if(loadResult == 256){
			// Matches exactly 256 only. 256 combined with other bits falls through and is returned
			// unchanged.
			LoggingModule.getLogger().warn(this.url + " has expired, force load from provider...");
			int networkResult = loadFromNetwork(context, callback);				
    		
			if((networkResult & 0x11000000) == 16777216){
    			//succesful load from network, update the last load time
    			this.lastLoadTime = System.currentTimeMillis();
    			loadResult = networkResult;
    		}else{
    			//stick with the old cache result, the load error is lost
    		}
		}
		
		return loadResult;
	}
	
	
	private int loadFromNetwork(final Context context, final LoadListener callback) {
		// Offline returns 268439824 (0x10001110). It masks to 0x10000000, so lastLoadTime is left
		// alone.
		if(SystemManager.getInstance().getConnectivityComponent().getState().equals(ConnectionState.CONNECTED)){
			return fetchFromProvider(context, callback);
		}else{
			//not connected
			return 268439824;
		}
	}
	

	/**
	 * Always true, so isReady reports ready without reading the file.
	 */
	@Override
	public final boolean load(Context context) {
		return true;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}
	@Override
	public final void incrementAttempts(){
		attempts++;
	}

	
}
