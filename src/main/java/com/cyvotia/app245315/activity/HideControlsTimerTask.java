/*
 * Timer task for the video screen: each run posts a new VideoTimerTick, which is handed this task,
 * to the activity's UI thread, so the Timer thread never touches views itself.
 */
package com.cyvotia.app245315.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It hops to the UI thread because views must be updated there.
 */
final class HideControlsTimerTask extends TimerTask {

	final VideoViewActivityNew activity;

	HideControlsTimerTask(VideoViewActivityNew activity) {
		this(activity, (byte) 0);
	}

	private HideControlsTimerTask(VideoViewActivityNew activity, byte ignored) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new VideoTimerTick(this));
	}
}
