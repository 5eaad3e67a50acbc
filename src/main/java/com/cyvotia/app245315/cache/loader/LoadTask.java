package com.cyvotia.app245315.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app245315.errors.ErrorReporter;

/**
 * This is a subclass of {@link AsyncTask} which runs the load()
 * method on the {@link Loadable} of a {@link LoadRequest} in the background and
 * communicates through the request's {@link com.cyvotia.app245315.listener.LoadListener},
 * reporting progress after the load and the result on completion using the
 * onProgress and onSuccess callback methods
 * 
 *
 */
public final class LoadTask extends AsyncTask {	

	private LoadRequest request;
	/**
	 * LoadTask worker method which runs in a background thread
	 * Internally this just delegates to the load() method
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		
		return load((LoadRequest[])params);
		
	}
	
	/**
	 * Runs on the UI thread after doInBackground. The Integer is the load result, or 268435712
	 * when load threw.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Integer resultInt = (Integer)result;
		if(request != null && request.getCallback() != null ){
			request.getCallback().onSuccess(request.getLoadable(), resultInt);
		}
		
	}
	
	/**
	 * Only the first request is used. onProgress fires on the background thread, after setResult
	 * has stored the result.
	 */
	private Integer load(LoadRequest... params){
	
		int loadResult;
		
		try {
			
			
			request = params[0];
						
			loadResult = request.getLoadable().load(request.getContext(), request.getCallback());
			request.getLoadable().setResult(loadResult);
			
			if(request.getCallback() != null ){
				request.getCallback().onProgress(request.getLoadable(), loadResult);
			}
			
		} catch (Exception e) {
			// Any exception, including a null request or loadable, becomes 268435712, so onSuccess
			// still fires.
			ErrorReporter.report(e);
			//result code for an exception during load
			loadResult = 268435712;
		}	
		
		return loadResult;
		
	}
	
	
	
	
}
