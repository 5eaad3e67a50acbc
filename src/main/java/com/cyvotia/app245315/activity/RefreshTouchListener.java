/*
 * Touch listener that refreshes the feed when a press lands inside the refresh bounds. Only
 * ACTION_DOWN is examined, and the event is consumed only on a hit, so other touches pass on to
 * the view underneath.
 */
package com.cyvotia.app245315.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.cyvotia.app245315.core.LoggingModule;

final class RefreshTouchListener implements OnTouchListener {

	private MainActivity activity;
	private Rect bounds;

	RefreshTouchListener(MainActivity activity, Rect refreshBounds) {
		this.activity = activity;
		this.bounds = refreshBounds;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (LoggingModule.getLogger().isDebugEnabled()) {
				LoggingModule.getLogger()
						.debug("Slider touch at ["
								+ (int) event.getRawX() + "," + (int) event.getRawY() + "]");
			}
			// Raw coordinates are absolute on the screen, so the bounds must be in screen
			// coordinates too. For example, a press at (300, 40) counts only if the Rect contains
			// that point.
			if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (LoggingModule.getLogger().isDebugEnabled()) {
					LoggingModule.getLogger().debug("Refresh touched");
				}
				activity.refreshFeed();
				result = true;
			}
		}
		return result;
	}
}
