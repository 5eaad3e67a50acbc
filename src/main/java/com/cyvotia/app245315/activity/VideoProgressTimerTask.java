package com.cyvotia.app245315.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It hops to the UI thread because views must be updated there.
 */
final class VideoProgressTimerTask extends TimerTask {

	final VideoViewActivityNew activity;

	VideoProgressTimerTask(VideoViewActivityNew activity) {
		this(activity, (byte) 0);
	}

	private VideoProgressTimerTask(VideoViewActivityNew activity, byte ignored) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new VideoTimerTick(this));
	}
}
