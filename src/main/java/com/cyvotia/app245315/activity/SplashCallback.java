/*
 * Load listener for the splash screen. On success it sends message 10001 to the activity's
 * handler, unless finished is set. SplashWaitThread sets finished when it opens the main activity
 * itself, so a late load success does not trigger a second open.
 */
package com.cyvotia.app245315.activity;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.LoadListener;

final class SplashCallback implements LoadListener {

	private SplashActivity activity;
	boolean finished;

	SplashCallback(SplashActivity activity) {
		this(activity, (byte) 0);
	}

	private SplashCallback(SplashActivity activity, byte ignored)
	{
		this.activity = activity;
		this.finished = false;		
	}

	@Override
	public void onError(Exception exception, Integer status)
	{
		ErrorReporter.report(exception);
	}

	@Override
	public void onMessage(String message)
	{
	}

	@Override
	public void onProgress(Object originalResult, Integer status)
	{

	}

	@Override
	public void onSuccess(Object originalResult, Integer status) 
	{
		if(!finished)
			activity.getHandler().sendEmptyMessage(10001);
	}

}
