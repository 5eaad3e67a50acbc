/*
 * Relays each playback fraction from the polling thread to the service's callback, reaching the
 * service through the owning binder. reportError handles a failed remote call.
 */
package com.cyvotia.app245315.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app245315.media.MediaProgressThread;

/**
 * Progress tracking delegate implementation.
 */
final class ProgressTracker
extends MediaProgressThread
{
	/**
	 * Binder which owns this tracker.
	 */
	private ServiceBinder owner;
	
	ProgressTracker(ServiceBinder owner, MediaPlayer mediaPlayer)
	{
		super(mediaPlayer);
		this.owner = owner;
	}

	@Override
	public final void onProgress(float percent)
	{
		if(owner.service.callback != null)
		{
			try
			{
				owner.service.callback.onProgress(percent);
			}
			catch (Exception e)
			{
				owner.service.reportError(e);
			}
		}
	}
}
