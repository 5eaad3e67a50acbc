/*
 * Relays the audio service's remote callbacks to the owning controller's PlaybackListener,
 * skipping each event when no listener is set. Seek-complete and stopped events are dropped here.
 */
package com.cyvotia.app245315.media.audio;

import com.cyvotia.remote.AudioCallbackStub;

final class ControllerCallback
	extends AudioCallbackStub
{
	private AudioController controller;
	
	ControllerCallback(AudioController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onStarted()
	{
		if(controller.listener != null)
			controller.listener.onStarted();
	}

	@Override
	public final void onSeekComplete()
	{
	}

	@Override
	public final void onResumed()
	{
		if(controller.listener != null)
			controller.listener.onResumed();
	}

	@Override
	public final void onStopped()
	{
	}

	@Override
	public final void onProgress(float percentage)
	{
		if(controller.listener != null)
			controller.listener.onProgress(percentage);
	}

	@Override
	public final void onPrepared()
	{
		if(controller.listener != null)
			controller.listener.onPrepared();
	}

	@Override
	public final void onPaused()
	{
		if(controller.listener != null)
			controller.listener.onPaused();
	}

	@Override
	public final void onError(String message)
	{
		if(controller.listener != null)
			controller.listener.onError(message);
	}

	@Override
	public final void onCompletion()
	{
		if(controller.listener != null)
			controller.listener.onCompletion();
	}

	/**
	 * peakProgress is raised even without a listener and never lowered, so updates of 0.3 then 0.2
	 * leave it at 0.3.
	 */
	@Override
	public final void onBufferingUpdate(float percentage)
	{
		// set the peak buffer.
		if(percentage > controller.peakProgress)
		{
			controller.peakProgress = percentage;
		}
		
		if(controller.listener != null)
			controller.listener.onBuffering(percentage);
	}
}
