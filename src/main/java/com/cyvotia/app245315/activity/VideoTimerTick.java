package com.cyvotia.app245315.activity;

/**
 * Posted to the UI thread by HideControlsTimerTask so the controls are hidden there.
 */
final class VideoTimerTick implements Runnable {

	private HideControlsTimerTask task;

	VideoTimerTick(HideControlsTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.hideControls();
	}
}
