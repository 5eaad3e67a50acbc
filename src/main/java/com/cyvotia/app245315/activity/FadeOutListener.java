/*
 * Animation listener that acts only at the end: the view given at construction is set GONE once
 * the animation finishes, and the start and repeat callbacks do nothing.
 */
package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Hides the view when its animation (a fade-out, a slide-up) ends; FadeInAnimationListener shows it
 * again.
 */
class FadeOutListener implements AnimationListener {

	private BaseActivity activity;
	private View view;

	FadeOutListener(BaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the layout also gives back the space the view took.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
