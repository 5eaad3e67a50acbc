/*
 * A timer task that calls cleanup on its cache at each run.
 */
package com.cyvotia.app245315.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask
{
	private Cache  cache;

	CleanupTask(Cache cache)
	{
		this.cache = cache;
	}

	public final void run()
	{
		cache.cleanup();
	}
}
