package com.cyvotia.app245315.media.video;

import android.widget.VideoView;

/**
 * Thread which polls a media player for progress on playback. The 
 * actual computation is left for subclasses. Implementors just need to
 * extends this class, create, and be sure to start the thread.
 */
public abstract class VideoProgressThread
	extends Thread
{
	private VideoView videoView;
	private int duration;
	
	private boolean running = false;
	private long pollInterval = 500;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	
	public VideoProgressThread(VideoView view)
	{
		this.videoView = view;
		
		// cache the duration and reuse it.
		this.duration = view.getDuration();
		// As a daemon, a thread that is still polling does not keep the process alive.
		setDaemon(true);
	}
	
	public void run()
	{
		running = true;
		while(running)
		{
			// if we're remaining the same place we asked before, don't call on progress.
			if(videoView.isPlaying())
			{
				int position = videoView.getCurrentPosition();
				if(lastPosition != position)
				{
					// The duration is cached at construction, so 15000 ms of 60000 ms reports
					// 0.25.
					onProgress(((float)position) / ((float)duration));
					lastPosition = position;
				}
			}
			
			// call our buffer update if it's a new buffer value.
			int buffer = videoView.getBufferPercentage();
			if(lastBuffer != buffer)
			{
				// The buffer value is passed on as VideoView reports it, 0 to 100, unlike
				// progress, which is a fraction from 0 to 1.
				onBuffer((float) buffer);
				lastBuffer = buffer;
			}
			
			// wait for our next interval.
			synchronized (this)
			{
				// running is rechecked under the lock so a stopUpdates() after the loop test is
				// not missed.
				if(running)
				{
					try
					{
						if(paused)
						{
							// While paused there is no timeout, so only resumeUpdates() or
							// stopUpdates() can wake it.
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
	public abstract void onBuffer(float percent);
	
	/**
	 * Not synchronized; the flag takes effect at the next wait, so one more poll may still run.
	 */
	public final void pauseUpdates()
	{
		paused = true;
	}
	
	public final synchronized void resumeUpdates()
	{
		paused = false;
		notifyAll();
	}
	
	public final synchronized void stopUpdates()
	{
		running = false;
		notifyAll();
	}
}
