/*
 * Each time the sliding drawer finishes closing, passes the image view and the Rect to
 * MainActivity.computeRefreshBounds, which recalculates the refresh bounds for the drawer's closed
 * position.
 */
package com.cyvotia.app245315.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app245315.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	private MainActivity activity;
	private CustomImageView view;
	private Rect rect;

	DrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public void onDrawerClosed() {
		MainActivity.computeRefreshBounds(view, rect);
	}
}
