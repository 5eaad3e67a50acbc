/*
 * asInterface is a plain cast of the binder: a null binder gives null, and a binder that does not
 * implement the interface throws ClassCastException.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder of the audio service. The service runs in the application's own process, so the binder
 * a client receives is the service's stub itself.
 */
public abstract class AudioServiceStub
	extends Binder
	implements AudioServiceInterface
{
	public static AudioServiceInterface asInterface(IBinder binder)
	{
		return (AudioServiceInterface)binder;
	}
}
