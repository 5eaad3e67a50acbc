/*
 * Connects the video seek bar to the player. Starting a drag cancels the pending auto-hide and
 * pauses progress updates. Releasing seeks to the chosen spot, resumes updates if the video is
 * playing, and re-arms the hide.
 */
package com.cyvotia.app245315.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class VideoSeekBarListener implements OnSeekBarChangeListener {

	private VideoViewActivityNew activity;

	VideoSeekBarListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.cancelHideTask();
		if (activity.controlsVisible && activity.videoView.isPlaying()) {
			activity.progressThread.pauseUpdates();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.controlsVisible) {
			// Maps the bar's fraction to milliseconds. For example, progress 250 of max 1000 on a
			// 60000 ms video seeks to 15000.
			int time = (int) (((float) seekBar.getProgress() / (float) seekBar
					.getMax()) * activity.videoView.getDuration());
			activity.videoView.seekTo(time);
			if (activity.videoView.isPlaying()) {
				activity.progressThread.resumeUpdates();
			}
			activity.scheduleHide();
		}
	}
}
