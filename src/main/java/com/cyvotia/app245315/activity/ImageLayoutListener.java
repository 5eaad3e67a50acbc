/*
 * Each time the custom image view reports a layout change, recalculates the refresh bounds into
 * the given Rect through MainActivity.computeRefreshBounds, so the bounds track the view's new
 * layout.
 */
package com.cyvotia.app245315.activity;

import android.graphics.Rect;

import com.cyvotia.app245315.ui.CustomImageView;

final class ImageLayoutListener implements CustomImageView.OnLayoutListener {

	private MainActivity activity;
	private CustomImageView view;
	private Rect rect;

	ImageLayoutListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public void onLayoutChanged() {
		MainActivity.computeRefreshBounds(view, rect);
	}
}
