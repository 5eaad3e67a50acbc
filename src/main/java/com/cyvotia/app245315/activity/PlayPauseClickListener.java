/*
 * Toggles video playback from the play button, but only after the video is prepared and while the
 * controls are visible. The button image switches to show the action the next tap will perform.
 */
package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvotia.app245315.R;

final class PlayPauseClickListener implements OnClickListener {

	private VideoViewActivityNew activity;

	PlayPauseClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		if (activity.controlsVisible && activity.prepared) {
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
