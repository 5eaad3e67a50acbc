package com.cyvotia.app245315.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.media.MediaProgressThread;
import com.cyvotia.remote.AudioCallbackInterface;
import com.cyvotia.remote.AudioServiceStub;

/**
 * Media playback service implementation which controls audio playback
 * through the MediaPlayer object of android. Uses it's own binder layer
 * to expose the interface.
 */
public class AudioService
	extends Service
	implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    	MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener
{
	/**
	 * Tag for the notification manager.
	 */
	int notificationId = R.string.audio_service_started;
	
	/**
	 * This is the binder object. It must be returned from our onBind
	 * method.
	 */
	private final AudioServiceStub binder = new ServiceBinder(this);
	
	/**
	 * The MediaPlayer object which represents the audio playback command
	 * for android.
	 */
	MediaPlayer mediaPlayer;
	
	/**
	 * Object which tracks and reports the progress changes for the
	 * media player.
	 */
	MediaProgressThread progressThread;
	
	/**
	 * The notification manager of the service.
	 */
	NotificationManager notificationManager;
	
	/**
	 * The callback to notify regarding media events.
	 */
	AudioCallbackInterface callback;
	
	/**
	 * The stored media url.
	 */
	String mediaUrl;
	
	/**
	 * The stored title of this feed item.
	 */
	String title;
	
	/**
	 * The stored parent feed.
	 */
	String feedUrl;

	/**
	 * The audio entry being played.
	 */
	String entryUrl;
	
	/**
	 * The last url we played.
	 */
	String lastUrl;
	
	/**
	 * Holds the total buffer percentage.
	 */
	float bufferedPercent = 0f;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LoggingModule.getLogger().debug("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to restart the service if it is killed. Nothing about
		// playback happens here.
		return START_STICKY;
    }
	
	@Override
	public void onCreate()
	{
		// cancelNotification() and the binder's notify calls rely on this being set first.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy()
	{
		LoggingModule.getLogger().debug("MediaPlayerService onDestroy");
		// stop the progress tracker before the player it polls is released.
		if(progressThread != null)
		{
			progressThread.stopPolling();
		}
		if(mediaPlayer != null)
		{
			try
			{
				mediaPlayer.release();
			}
			catch(Exception e)
			{
				// A failed release is reported to the log and the client rather than thrown out of
				// onDestroy.
				reportError(e);
			}
		}
		
		// cancel the notification.
		cancelNotification();
	}

	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public void onPrepared(MediaPlayer mp)
	{
		// Player events are dropped silently while no client callback is set.
		if(callback != null)
		{
			try
			{
				callback.onPrepared();
			}
			catch (RemoteException e)
			{
				reportError(e);
			}
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		// Only increases are forwarded. The player's 0 to 100 value is stored raw but sent as a
		// fraction, so 45 becomes 0.45. prepare and release reset the stored value to 0.
		if(callback != null && bufferedPercent < percent)
		{
			bufferedPercent = percent;
			try
			{
				callback.onBufferingUpdate((float)percent / 100f);
			}
			catch (RemoteException e)
			{
				reportError(e);
			}
		}
	}

	public void onSeekComplete(MediaPlayer mp)
	{
		if(callback != null)
		{
			try
			{
				callback.onSeekComplete();
			}
			catch (RemoteException e)
			{
				reportError(e);
			}
		}
	}

	public void onCompletion(MediaPlayer mp)
	{
		if(callback != null)
		{
			try
			{
				callback.onCompletion();
			}
			catch (RemoteException e)
			{
				reportError(e);
			}
		}
	}
	
	/**
	 * Always logs, and also tells the client when a callback is set. A failure to reach the client
	 * is only logged, so this never throws RemoteException.
	 */
	final void reportError(Exception e)
	{
		ErrorReporter.report(e);
		if(callback != null)
		{
			try
			{
				callback.onError(e.getMessage());
			}
			catch (RemoteException e1)
			{
				ErrorReporter.report(e1);
			}
		}
	}
	
	final void cancelNotification()
	{
		notificationManager.cancel(notificationId);
	}
}
