package com.cyvotia.app245315.activity;

import com.cyvotia.app245315.SystemManager;

/**
 * Keeps the splash screen up for at least minDelay ms after activity.startTime, unless the
 * activity sets minDelayPassed first.
 */
final class SplashWaitThread extends Thread {

	private SplashActivity activity;
	private int minDelay;
	private SplashCallback callback;

	public SplashWaitThread(SplashActivity activity, int minDelay, SplashCallback callback) {
		super();
		this.activity = activity;
		this.minDelay = minDelay;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		long currentTime = System.currentTimeMillis();
		// Polls every 100 ms. An interrupt is ignored and the wait simply continues.
		while(currentTime - activity.startTime < minDelay && !activity.minDelayPassed) {
			try
			{
				sleep(100L);
				currentTime = System.currentTimeMillis();
			}
			catch (InterruptedException e) {}
		}
		// Marks the callback finished and the delay passed before opening the main activity, so a
		// late load success does nothing; the activity's lock keeps handleMessage from opening it too.
		synchronized (activity) {
			if(!activity.minDelayPassed)
			{	
				activity.minDelayPassed = true;
				SystemManager.getInstance().getFeedComponent().getFeedStore().refresh();
				callback.finished = true;
				activity.openMainActivity();
			}
		}
	}
}
