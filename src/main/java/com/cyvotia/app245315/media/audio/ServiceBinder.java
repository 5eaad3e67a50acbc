package com.cyvotia.app245315.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.activity.FeedLaunchActivity;
import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.util.StringUtils;
import com.cyvotia.remote.AudioCallbackInterface;
import com.cyvotia.remote.AudioServiceStub;

/**
 * Media player service binder.
 */
final class ServiceBinder
	extends AudioServiceStub
{
	/**
	 * Service we bind to.
	 */
	final AudioService service;
	
	/**
	 * This runs while AudioService is still initializing its fields, so only the reference is
	 * kept.
	 */
	ServiceBinder(AudioService service)
	{
		this.service = service;
	}

	/**
	 * Only records the urls and the title; the player does not change until prepare(). A non-empty
	 * previous media url moves to lastUrl.
	 */
	@Override
	public final void init(String feedUrl, String url, String title, String entryUrl)
	{
		try
		{
	        // log our beginning.
	        LoggingModule.getLogger().debug("MediaPlayerService init for " + entryUrl);
	        
	        // store this is as our last url.
	        if(!StringUtils.isEmpty(service.mediaUrl))
	        	service.lastUrl = service.mediaUrl;
	        
	        // set the new url.
			service.mediaUrl = url;
						
			// store the feed.
			service.feedUrl = feedUrl;
			
			// store the item url.
			service.entryUrl = entryUrl;
			service.title = title;
		}
		catch(Exception e)
		{
			service.reportError(e);
		}
	}

	@Override
	public final String getUrl()
	{
		// The last played url wins over the queued one. After init of B while A played, A is
		// returned until B is started.
		return (!StringUtils.isEmpty(service.lastUrl)) ? service.lastUrl : service.mediaUrl;
	}

	@Override
	public final void seekTo(int msec)
	{
		try
		{
			if(service.mediaPlayer != null)
			{
				service.mediaPlayer.seekTo(msec);
			}
		}
		catch(Exception e)
		{
			// A failed seek rebuilds the player from mediaUrl before reporting, so the seek
			// position is lost.
			prepare();
			service.reportError(e);
		}
	}
	
	/**
	 * Gets the duration of this player if applicable.
	 */
	@Override
	public final int getDuration()
	{
		// If the player is in an unusable state, a fresh one is prepared and 0 is returned.
		if(service.mediaPlayer != null)
		{
			// fetch the data from the service and return it if we can.
			try
			{
				return service.mediaPlayer.getDuration();
			}
			catch(IllegalStateException e)
			{
				// prepare a new player.
				prepare();
			}
		}

		// failure.
		return 0;
	}
	
	@Override
	public final float getBuffered()
	{
		// Holds 0 to 100 as onBufferingUpdate stored it, not the 0 to 1 fraction sent to the
		// callback.
		return service.bufferedPercent;
	}
	
	@Override
	public final boolean isPlaying()
	{
		try
		{
			if(service.mediaPlayer != null)
			{
				return service.mediaPlayer.isPlaying();
			}
		}
		catch(IllegalStateException e)
		{
			// If the player is in an unusable state, a fresh one is prepared and false is
			// returned.
			prepare();
		}
			
		return false;
	}

	/**
	 * Prepare the server to play the given media file.
	 */
	@Override
	public final void prepare()
	{
		// An existing player goes through release(), so its notification, onStopped callback and
		// progress thread are cleared before the new player exists.
		try
		{
			// clean up the old media player if he exists.
			if(service.mediaPlayer != null)
				release();
			
			// reset the buffer percentage.
			service.bufferedPercent = 0f;
			
	        // create the new media player.
	        service.mediaPlayer = new MediaPlayer();
	        
	        // this should get us all the callbacks we need.
	        service.mediaPlayer.setOnPreparedListener(service);
	        // Listeners are attached before prepareAsync() so the asynchronous onPrepared cannot
	        // be missed.
	        service.mediaPlayer.setOnBufferingUpdateListener(service);
	        service.mediaPlayer.setOnSeekCompleteListener(service);
	        service.mediaPlayer.setOnCompletionListener(service);

            // now we set the source to the configured media file
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            
            // start preparing the media player.
            service.mediaPlayer.prepareAsync();
		}
		catch(Exception e)
		{
			service.reportError(e);
		}
	}
	
	/**
	 * Indicate to the server that we as a client are about to bind to it, and
	 * would prefer progress notifications.
	 */
	@Override
	public final void startProgressTracking()
	{
		// Does nothing if a tracker is already running or there is no player.
		startProgressThread();
	}
	
	/**
	 * Indicate to the server that we as a client are about to unbind from it, and
	 * that it should stop progress tracking.
	 */
	@Override
	public final void stopProgressTracking()
	{
		if(service.progressThread != null)
		{
			service.progressThread.stopPolling();
			// Clearing the reference lets startProgressThread() create a new tracker later.
			service.progressThread = null;
		}
	}
	
	/**
	 * Start the attached service immediately.
	 */
	@Override
	public final void start()
	{
		// start whatever we're working on if we have something to play.
		try
		{
			if(service.mediaPlayer != null)
			{
				// The notification, lastUrl and tracker are set only after start() returns. If
				// anything throws, the catch rebuilds the player from mediaUrl.
				service.mediaPlayer.start();
				
				// cancel the notification if there is one.
				service.cancelNotification();
				
				// show a notification while playing.
				CharSequence text = service.getText(R.string.audio_service_started);
	
				// Set the icon, scrolling text and timestamp
				Notification notification = new Notification(android.R.drawable.ic_media_play, text,
				        System.currentTimeMillis());
				
				// if we have an item, then we link there.  Otherwise we link back to the main screen
				Intent reply = null;
				// With an entry url, the notification opens that entry through "url" and
				// "entry_url" extras. Without one, it opens the main screen.
				if(!StringUtils.isEmpty(service.entryUrl))
				{
					reply = new Intent(service, FeedLaunchActivity.class);
					Bundle extras = new Bundle();
					extras.putString("url", service.feedUrl);
					extras.putString("entry_url", service.entryUrl);
					LoggingModule.getLogger().debug("Audio Service setting notification for entry [" + extras.toString() + "]");
					reply.putExtras(extras);
				}
				else
				{
					reply = new Intent(service, MainActivity.class);
				}

				// The PendingIntent to launch our activity if the user selects this notification
				PendingIntent contentIntent = PendingIntent.getActivity(
					service, 0, reply, 268500992);
				
				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(service, service.title,
				        service.getText(R.string.audio_service_hint), contentIntent);
				
				// show the notification.
				service.notificationManager.notify(service.notificationId, notification);
				
				if(service.callback != null)
					service.callback.onStarted();
				
				// store this as the last media url we played.
				service.lastUrl = service.mediaUrl;
				
				// start progress tracking.
				startProgressThread();
			}
		}
		catch(Exception e)
		{
			// Any failure here, including a RemoteException from onStarted, leads to a rebuild
			// from mediaUrl.
			service.reportError(e);
			// prepare a new player.
			prepare();
		}
	}
	
	/**
	 * Starts the progress thread in the background.
	 */
	private final void startProgressThread()
	{
		// if we don't have a progress tracking thread, create one.
		if((service.progressThread == null || !service.progressThread.isRunning()) &&
			service.mediaPlayer != null)
		{
			// startup the tracking thread.
			service.progressThread = new ProgressTracker(this, service.mediaPlayer);
			// The tracker holds this binder, so each poll reaches whichever client callback is
			// current.
			service.progressThread.start();
		}
	}
	
	/**
	 * Pause the attached media service.
	 */
	@Override
	public final void pause()
	{
		try
		{
			if(service.mediaPlayer != null)
			{
				service.mediaPlayer.pause();
				
				// cancel the notification if there is one.
				service.cancelNotification();
				
				if(service.callback != null)
					service.callback.onPaused();
			}
		}
		catch (Exception e)
		{
			service.reportError(e);
		}
	}
	
	/**
	 * Resume playback of the attached service.
	 */
	public final void resume() throws RemoteException
	{	
		// Unlike start(), this does not update lastUrl or start the tracker, and exceptions
		// propagate to the caller.
		if(service.mediaPlayer != null)
		{
			service.mediaPlayer.start();
			
			// cancel the notification if there is one.
			service.cancelNotification();
			
			// show a notification while playing.
			CharSequence text = service.getText(R.string.audio_service_started);

			// Set the icon, scrolling text and timestamp
			Notification notification = new Notification(android.R.drawable.ic_media_play, text,
			        System.currentTimeMillis());
			
			// if we have an item, then we link there.  Otherwise we link back to the main screen
			Intent reply = null;
			if(!StringUtils.isEmpty(service.entryUrl))
			{
				reply = new Intent(service, FeedLaunchActivity.class);
				Bundle extras = new Bundle();
				extras.putString("url", service.feedUrl);
				extras.putString("entry_url", service.entryUrl);
				LoggingModule.getLogger().debug("Audio Service setting notification for entry [" + extras.toString() + "]");
				reply.putExtras(extras);
			}
			else
			{
				reply = new Intent(service, MainActivity.class);
			}

			// The PendingIntent to launch our activity if the user selects this notification
			PendingIntent contentIntent = PendingIntent.getActivity(
				service, 0, reply, 268500992);
			
			// Set the info for the views that show in the notification panel.
			notification.setLatestEventInfo(service, service.title,
			        service.getText(R.string.audio_service_hint), contentIntent);
			
			// show the notification.
			service.notificationManager.notify(service.notificationId, notification);
			
			if(service.callback != null)
				service.callback.onResumed();
		}
	}
	
	/**
	 * Releases the server of all of it's memory resources.
	 */
	@Override
	public final void release()
	{
		// release the media player.
		try
		{
	        if (service.mediaPlayer != null)
	        {
	            // mediaPlayer is not cleared here. Later calls on the released player throw
	            // IllegalStateException, which getDuration, isPlaying and start answer by
	            // preparing a new one.
	            service.mediaPlayer.release();
	            
	            // cancel the notification if there is one.
				service.cancelNotification();
				
				if(service.callback != null)
					service.callback.onStopped();
				
				// clean up the progress thread.
				if(service.progressThread != null)
				{
					service.progressThread.stopPolling();
					service.progressThread = null;
				}
	        }
	        
	        // reset the buffered percent.
        	service.bufferedPercent = 0f;
		}
		catch (Exception e)
		{
			service.reportError(e);
		}
	}

	@Override
	public final void setCallback(AudioCallbackInterface listener)
	{
		// Only one client callback is kept, so a later call replaces the earlier one.
		service.callback = listener;
	}

	@Override
	public final void clearCallback()
	{
		service.callback = null;
	}
}
