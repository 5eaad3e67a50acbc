package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Hides the view when the fade-out ends; FadeInAnimationListener shows it again.
 */
final class FadeOutListener implements AnimationListener {

	private VideoViewActivityNew activity;
	private View view;

	FadeOutListener(VideoViewActivityNew activity, View view) {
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
