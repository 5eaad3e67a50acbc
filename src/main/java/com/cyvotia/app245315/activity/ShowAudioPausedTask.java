/*
 * UI-thread task run on a stop event. If the player still reports that it is playing, it shows the
 * audio bar with the pause icon; otherwise it changes nothing.
 */
package com.cyvotia.app245315.activity;

import android.view.View;

final class ShowAudioPausedTask implements Runnable {

	private AudioBarListener controls;

	ShowAudioPausedTask(AudioBarListener controls) {
		this.controls = controls;
	}

	@Override
	public void run() {
		if (controls.activity.audioPlayer.isPlaying()) {
			controls.activity.showAudioBar();

			controls.playIcon.setVisibility(View.GONE);
			controls.progressBar.setVisibility(View.GONE);
			controls.pauseIcon.setVisibility(View.VISIBLE);
		}
	}
}
