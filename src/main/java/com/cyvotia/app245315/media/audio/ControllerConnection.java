/*
 * Once binding completes, wraps the binder, registers the controller's callback, pushes the stored
 * media details through loadMedia, then signals onStopped. Disconnection nulls the service so the
 * controller's null checks take over.
 */
package com.cyvotia.app245315.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;

final class ControllerConnection
	implements ServiceConnection
{
	private AudioController controller;
	
	ControllerConnection(AudioController controller)
	{
		this.controller = controller;
	}
	
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
        try
		{
			// If setCallback throws, loadMedia and onStopped are skipped and the error is only
			// reported.
			controller.service = AudioServiceStub.asInterface(service);
            
			// set our callback.
			controller.service.setCallback(controller.callback);
			
			// load the media url.
	        controller.loadMedia();
	        
	        if(controller.listener != null)
	        	controller.listener.onStopped();
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
    }
	
	public final void onServiceDisconnected(ComponentName className)
    {
		controller.service = null;
    }
}
