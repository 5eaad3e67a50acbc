/*
 * Audio-service callback for the video screen. It acts on only two events: a stop, which pauses
 * the activity's audio player if that player still reports playing, and an error, whose message is
 * wrapped in an Exception and passed to ErrorReporter. Every other callback is empty.
 */
package com.cyvotia.app245315.activity;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.media.audio.PlaybackListener;

/**
 * The video screen connects to the audio service only to silence it: once connected, audio that
 * is still playing is paused so it does not play over the video. Other audio events are ignored.
 */
final class VideoPlaybackListener implements PlaybackListener {

	private VideoViewActivityNew activity;

	VideoPlaybackListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onStopped() {
		// The isPlaying check keeps pause from being sent to a player that is already idle.
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.pause();
		}
	}

	@Override
	public void onError(String errorMessage) {
		ErrorReporter.report(new Exception(errorMessage));
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onResumed() {
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onCompletion() {
	}

	@Override
	public void onProgress(float percent) {
	}

	@Override
	public void onBuffering(float percent) {
	}
}
