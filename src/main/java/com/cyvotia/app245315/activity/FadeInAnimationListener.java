/*
 * Animation listener that makes the target view visible as soon as the animation starts, so a
 * fade-in on a hidden view is actually drawn. The end and repeat events need no action.
 */
package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class FadeInAnimationListener implements AnimationListener {

	private VideoViewActivityNew activity;
	private View view;

	FadeInAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
