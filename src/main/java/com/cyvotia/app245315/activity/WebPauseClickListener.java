package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Acts only while the audio bar is shown, and then calls audioPlayer.pause().
 */
final class WebPauseClickListener implements OnClickListener {

	private WebViewActivity activity;

	WebPauseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.audioShown) {
			activity.audioPlayer.pause();
		}
	}
}
