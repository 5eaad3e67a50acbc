/*
 * Click handler for the web screen's close control; whether to hide rests on WebViewActivity's own
 * audioShown flag, not on the view's visibility.
 */
package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Hides the audio bar only if it is currently shown.
 */
final class WebCloseClickListener implements OnClickListener {

	private WebViewActivity activity;

	WebCloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.audioShown) {
			activity.hideAudioBar();
		}
	}
}
