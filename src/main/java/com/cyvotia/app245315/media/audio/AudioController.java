package com.cyvotia.app245315.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.remote.AudioCallbackStub;
import com.cyvotia.remote.AudioServiceInterface;

/**
 * This class interacts with the remote interfaces of the
 * audio service.
 */
public final class AudioController
{
	/**
	 * The context we use for requests.
	 */
	private Context context;
	
	/**
	 * The media url we've attached in the service (current).
	 */
	private String mediaUrl;
	
	/**
	 * The url of the parent feed.
	 */
	private String feedUrl;
	
	/**
	 * The url of the audio entry being played.
	 */
	private String entryUrl;
	
	/**
	 * The title of this feed.
	 */
	private String title;
	
	/**
	 * The last url we played.
	 */
	private String lastUrl;
	
	/**
	 * The service intent we've created for our controller.
	 */
	private Intent serviceIntent = null;
	
	/**
	 * Holds the reference to the service we're connected to.
	 */
	AudioServiceInterface service = null;
	
	/**
	 * True from a successful bindService() until unbindService() runs.
	 */
	private boolean bound = false;
	
	/**
	 * Holds the object which we interact with the parent with.
	 */
	PlaybackListener listener = null;
	
	/**
	 * Holds the peak buffer progress to date.
	 */
	float peakProgress = 0f;
		
	/**
	 * Set when connect() binds successfully. stop() uses it to release the remote player at most
	 * once per connection.
	 */
	private boolean connected = false;
	
	/**
	 * The callback we give to the server.
	 */
	final AudioCallbackStub callback = new ControllerCallback(this);
	
	/**
	 * The connection we bind to the service with.
	 */
	private ServiceConnection connection = new ControllerConnection(this);
		
	/**
	 * Gets the media url in use.
	 */
	public final String getUrl()
	{
		// service is null until onServiceConnected and again after a disconnect. In those cases
		// the url passed to connect() is returned.
		if(service != null)
		{
			try
			{
				return service.getUrl();
			}
			catch (RemoteException e)
			{
				ErrorReporter.report(e);
			}
		}
		
		// fall back to our cached version.
		return lastUrl;
	}
	
	/**
	 * Starts the audio service for the given URL, which should point to
	 * something which is directly streamable, and binds to it.
	 */
	public final void connect(Context context, String feedUrl,
		String title, String entryUrl, 
		String mediaUrl, PlaybackListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
	    this.lastUrl = mediaUrl;
	    this.entryUrl = entryUrl;
	    // The service is started as well as bound, so it can outlive the binding and keep playing
	    // after unbindService().
	    serviceIntent = new Intent(context, AudioService.class);
        context.startService(serviceIntent);
        
        this.context = context;

        // bind to the service.
        if(!bindService())
        {
        	// inform the user.
        	if(listener != null)
        		listener.onError("Failed to bind to audio service");
        }
        else 
        	// we are bound.
        	this.connected = true;
	}
	
	/**
	 * Gets the full buffer percentage for this connection.
	 */
	public final float getBuffered()
	{
		try
		{
			// Returns 0 when not connected or on failure, the same as nothing buffered.
			if(service != null)
			{
				return service.getBuffered();
			}
		}
		catch(Exception e)
		{
			ErrorReporter.report(e);
		}
		
		return 0f;
	}
	
	/**
	 * Gets the duration of the current media clip.
	 */
	public final int getDuration()
	{
		try
		{
			if(service != null)
			{
				return service.getDuration();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
		
		return 0;
	}
	
	/**
	 * Gets an indicator as to if the given media is playing.
	 */
	public final boolean isPlaying()
	{
		try
		{
			if(service != null)
			{
				if(service.isPlaying())
					return true;
			}
		}
		catch(Exception e)
		{
			ErrorReporter.report(e);
		}
		
		return false;
	}
	
	/**
	 * Indicate to the server that we as a client are about to bind to it, and
	 * would prefer progress notifications.
	 */
	public final void startProgressTracking()
	{
		try
		{
			if(service != null)
			{
				service.startProgressTracking();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Indicate to the server that we as a client are about to unbind from it, and
	 * that it should stop progress tracking.
	 */
	public final void stopProgressTracking()
	{
		try
		{
			if(service != null)
			{
				service.stopProgressTracking();
			}
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Prepare the service for the given url.
	 */
	public final void prepare()
	{
		try
		{
			// Needs a connected service. Otherwise the exception is reported and its message is
			// passed to the listener.
			service.prepare();
		}
		catch(Exception e)
		{
			ErrorReporter.report(e);
			if(listener != null)
				listener.onError(e.getMessage());
		}
	}
	
	/**
	 * Start the attached service immediately.
	 */
	public final void start()
	{
		try
		{
			// Needs a connected service. Failures here are only logged and never reach the
			// listener.
			service.start();
		}
		catch(Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Stops this service.
	 */
	public final void stop()
	{	
		if(connected)
		{
			try
			{
				service.release();
			}
			catch (Exception e)
			{
				ErrorReporter.report(e);
			}
			connected = false;
		}
	}
	
	/**
	 * Indicate to the server that it's time to shut it down.
	 */
	public final void release()
	{
        // The service is stopped only when nothing is playing, so audio survives the client
        // leaving. Unbinding happens in both cases.
        if(!isPlaying())
        {
        	stop();
        	context.stopService(serviceIntent);
        }
        // unbind from the service.
        unbindService();
	}
	
	/**
	 * Unbind this client from the server causing a possible shutdown.
	 */
	public final void disconnect()
	{
		 unbindService();
	}
	
	/**
	 * Pause the attached media service.
	 */
	public final void pause()
	{
		try
		{
			service.pause();
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Seek to the given duration.
	 */
	public final void seekTo(int msec)
	{
		try
		{
			service.seekTo(msec);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	final void loadMedia()
	{
        try
		{
			// Called from onServiceConnected to hand the values stored by connect() to the
			// service.
			service.init(feedUrl, mediaUrl, title, entryUrl);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Attach to the given service binding.
	 */
	public final boolean bindService()
	{
		// BIND_AUTO_CREATE creates the service if needed. The ServiceConnection is called back
		// later and asynchronously.
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}
	
	/**
	 * Unbind from this service.
	 */
	public final void unbindService()
	{
		if (bound)
		{
            // Detach our existing connection.
			if(service != null)
			{
				try
				{
					// The callback is cleared before unbinding so the service stops calling into
					// this controller.
					service.clearCallback();
				}
				catch (Exception e)
				{
					ErrorReporter.report(e);
				}
			}
            context.unbindService(connection);
            bound = false;
        }
    }
}
