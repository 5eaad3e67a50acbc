/*
 * UI-thread task run when audio resumes. It hides the spinner and the play icon and shows the
 * pause icon, because playback is running again.
 */
package com.cyvotia.app245315.activity;

import android.view.View;

final class HideAudioIconsTask implements Runnable {

	private AudioBarListener controls;

	HideAudioIconsTask(AudioBarListener controls) {
		this.controls = controls;
	}

	@Override
	public void run() {
		controls.progressBar.setVisibility(View.GONE);
		controls.playIcon.setVisibility(View.GONE);
		controls.pauseIcon.setVisibility(View.VISIBLE);
	}
}
