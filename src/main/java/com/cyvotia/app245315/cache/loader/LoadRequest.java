package com.cyvotia.app245315.cache.loader;

import android.content.Context;

import com.cyvotia.app245315.listener.LoadListener;

/**
 * Wrapper class for storing {@link Loadable} loaded requests.
 * this request is then handed off to a {@link LoadTask} for processing.
 *
 */
public final class LoadRequest {

	/**
	 * Plain holder. The no-arg constructor leaves every field null, and LoadTask then reports
	 * 268435712.
	 */
	private LoadListener callback;
	private Loadable loadable;
	private Context context;
	
	public LoadRequest(Loadable loadable, LoadListener callback, Context context){
		this();
		this.callback = callback;
		this.loadable = loadable;
		this.context = context;
	}
	
	public LoadRequest(){
		
	}

	public final LoadListener getCallback() {
		return callback;
	}
	public final Loadable getLoadable() {
		return loadable;
	}

	public final Context getContext() {
		return context;
	}
}
