package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Hides the audio bar when its slide-up ends; showAudioBar makes it visible again.
 */
final class AudioHideListener implements AnimationListener {

	private WebViewActivity activity;
	private View view;

	AudioHideListener(WebViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
