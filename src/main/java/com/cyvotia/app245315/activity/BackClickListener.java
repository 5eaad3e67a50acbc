/*
 * Handles the video screen's back button by calling onBackPressed, but only while the player
 * controls are visible.
 */
package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {

	private VideoViewActivityNew activity;

	BackClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}
}
