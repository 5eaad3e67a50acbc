/*
 * Command contract of the audio service. A client sets its callback, then calls init, prepare and
 * start. After that, pause, seekTo, getDuration and isPlaying act on the current media until
 * release. Each call may throw RemoteException.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Commands of the audio playback service (media.audio.AudioService) as its clients see them.
 */
public interface AudioServiceInterface
{
	/**
	 * Records the media to play; nothing plays until prepare() and start().
	 */
	void init(String feedUrl, String url, String title, String entryUrl) throws RemoteException;

	String getUrl() throws RemoteException;

	void seekTo(int msec) throws RemoteException;

	int getDuration() throws RemoteException;

	/**
	 * 0 to 100.
	 */
	float getBuffered() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startProgressTracking() throws RemoteException;

	void stopProgressTracking() throws RemoteException;

	void start() throws RemoteException;

	void pause() throws RemoteException;

	void release() throws RemoteException;

	void setCallback(AudioCallbackInterface callback) throws RemoteException;

	void clearCallback() throws RemoteException;
}
