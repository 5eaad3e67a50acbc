package com.cyvotia.app245315.activity;

/**
 * Posted to the UI thread by VideoProgressTimerTask so the controls are hidden there.
 */
final class VideoTimerTick implements Runnable {

	private VideoProgressTimerTask task;

	VideoTimerTick(VideoProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.hideControls();
	}
}
