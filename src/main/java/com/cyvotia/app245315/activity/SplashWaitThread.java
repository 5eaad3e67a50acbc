package com.cyvotia.app245315.activity;

import com.cyvotia.app245315.SystemManager;

/**
 * Opens the main activity once maxDelay ms have passed since activity.startTime, unless the
 * activity sets mainOpened first.
 */
final class SplashWaitThread extends Thread {

	private SplashActivity activity;
	private int maxDelay;
	private SplashCallback callback;

	public SplashWaitThread(SplashActivity activity, int maxDelay, SplashCallback callback) {
		super();
		this.activity = activity;
		this.maxDelay = maxDelay;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		long currentTime = System.currentTimeMillis();
		// Polls every 100 ms. An interrupt is ignored and the wait simply continues.
		while(currentTime - activity.startTime < maxDelay && !activity.mainOpened) {
			try
			{
				sleep(100L);
				currentTime = System.currentTimeMillis();
			}
			catch (InterruptedException e) {}
		}
		// Marks the callback finished and sets mainOpened before opening the main activity, so a
		// late load success does nothing; the activity's lock keeps handleMessage from opening it too.
		synchronized (activity) {
			if(!activity.mainOpened)
			{	
				activity.mainOpened = true;
				SystemManager.getInstance().getFeedComponent().getFeedStore().refresh();
				callback.finished = true;
				activity.openMainActivity();
			}
		}
	}
}
