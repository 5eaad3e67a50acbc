package com.cyvotia.app245315.media;

import android.media.MediaPlayer;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;

/**
 * Thread which polls a media player for progress on playback. The 
 * actual computation is left for subclasses. Implementors just need to
 * extends this class, create, and be sure to start the thread.
 */
public abstract class MediaProgressThread
	extends Thread
{
	private MediaPlayer player;
	private int duration;
	
	private boolean running = false;
	private long pollInterval = 500;
	private int lastPosition = -1;
	private boolean paused = false;
	
	/**
	 * Progress is the position divided by the duration cached here. With a duration of 0, the
	 * float result is Infinity or NaN.
	 */
	public MediaProgressThread(MediaPlayer player)
	{
		this.player = player;
		
		// cache the duration and reuse it.
		this.duration = player.getDuration();
		// As a daemon, a thread that is still polling does not keep the process alive.
		setDaemon(true);
	}
	
	public void run()
	{
		running = true;
		while(running)
		{
			try
			{
				// if we're remaining the same place we asked before, don't call on progress.
				if(player.isPlaying())
				{
					int position = player.getCurrentPosition();
					if(lastPosition != position)
					{
						LoggingModule.getLogger().debug("MediaPlayer current position is " + position);
						// For example, 15000 ms played of a 60000 ms duration reports 0.25.
						onProgress(((float)position) / ((float)duration));
						lastPosition = position;
					}
				}
			}
			catch(IllegalStateException e)
			{
				// An IllegalStateException ends polling for good. Other exceptions are reported
				// and polling goes on.
				ErrorReporter.report(e);
				running = false;
			}
			catch(Exception e)
			{
				ErrorReporter.report(e);
			}
			
			// wait for our next interval.
			synchronized (this)
			{
				// running is rechecked under the lock so a stopPolling() after the loop test is
				// not missed, and its notifyAll() wakes either kind of wait.
				if(running)
				{
					try
					{
						if(paused)
						{
							wait();
						}
						else
						{
							wait(pollInterval);
						}
					}
					catch (InterruptedException e)
					{
						// ignore and proceed onward.
					}
				}
			}
		}
	}
	
	public abstract void onProgress(float percent);
	
	public final synchronized void stopPolling()
	{
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning()
	{
		return running;
	}
}
