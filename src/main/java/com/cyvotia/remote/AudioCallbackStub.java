package com.cyvotia.remote;

import android.os.Binder;

/**
 * Binder of a client's audio callback, called directly by the in-process service.
 */
public abstract class AudioCallbackStub
	extends Binder
	implements AudioCallbackInterface
{
}
