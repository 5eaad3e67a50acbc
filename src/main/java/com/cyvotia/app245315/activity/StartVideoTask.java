/*
 * UI-thread task that begins playback once enough video is buffered. It dismisses the buffering
 * dialog, starts the video, shows the controls, schedules their auto-hide, and switches the button
 * to the pause icon.
 */
package com.cyvotia.app245315.activity;

import com.cyvotia.app245315.R;

final class StartVideoTask implements Runnable {

	private BufferingProgressListener parent;

	StartVideoTask(BufferingProgressListener listener) {
		parent = listener;
	}
	@Override
	public void run() {
		parent.parent.dialog.dismiss();
		parent.parent.activity.videoView.start();
		parent.parent.activity.showControls();
		parent.parent.activity.scheduleHide();
		parent.parent.activity.playButton
				.setImageResource(R.drawable.pause_icon);
	}
}
