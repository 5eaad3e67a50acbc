/*
 * Each time the sliding drawer finishes opening, passes the image view and the Rect to
 * MainActivity.computeRefreshBounds, which recalculates the refresh bounds for the drawer's open
 * position.
 */
package com.cyvotia.app245315.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app245315.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	private MainActivity activity;
	private CustomImageView view;
	private Rect rect;

	DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public void onDrawerOpened() {
		MainActivity.computeRefreshBounds(view, rect);
	}
}
