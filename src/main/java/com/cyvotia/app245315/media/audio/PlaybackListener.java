package com.cyvotia.app245315.media.audio;

/**
 * Audio playback listener for client interaction.
 */
public interface PlaybackListener
{
	/**
	 * Indicates that the media we've requested as service-bound client has
	 * completed it's preparation and we are ready to start playback.
	 */
	void onPrepared();
	
	/**
	 * Called once the controller has connected to the service and loaded
	 * the media.
	 */
	void onStopped();
	
	/**
	 * Indicates that the server has paused playback.
	 */
	void onPaused();
	
	/**
	 * Indicates that the server has resumed playback.
	 */
	void onResumed();
	
	/**
	 * Indicates that the server has started playback.
	 */
	void onStarted();
	
	/**
	 * Indicates that the server has completed playback of the entire file
	 * it had attached to it.
	 */
	void onCompletion();
	
	/**
	 * Indicates a connection or parsing error within the service.
	 */
	void onError(String errorMessage);
	
	/**
	 * Indicates that some progress has been made over the current playback
	 * of this media file.
	 */
	void onProgress(float percent);
	
	/**
	 * Indicate to the client as to how much of the media file has been downloaded
	 * by the server.
	 */
	void onBuffering(float percent);
}
