/*
 * A press anywhere on the video shows the controls and restarts their auto-hide timer.
 */
package com.cyvotia.app245315.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class VideoTouchListener implements OnTouchListener {

	private VideoViewActivityNew activity;

	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHide();
		}
		// Returns false so the event is not consumed and still reaches other handlers.
		return false;
	}
}
