/*
 * Callback contract from the audio service to its client, with one method per event; like other
 * binder calls, each may throw RemoteException. Progress and buffering arrive as fractions from 0
 * to 1, whereas the service's getBuffered answers on a 0 to 100 scale.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Events the audio playback service sends to its client.
 */
public interface AudioCallbackInterface
{
	void onPrepared() throws RemoteException;

	void onStopped() throws RemoteException;

	void onPaused() throws RemoteException;

	void onResumed() throws RemoteException;

	void onStarted() throws RemoteException;

	void onCompletion() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onError(String message) throws RemoteException;

	/**
	 * 0 to 1 of the playback.
	 */
	void onProgress(float percentage) throws RemoteException;

	/**
	 * 0 to 1 of the media downloaded.
	 */
	void onBufferingUpdate(float percentage) throws RemoteException;
}
