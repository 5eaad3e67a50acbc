/*
 * Once the ad loads, adds the activity's ad view to the banner layout and shows it. It then adds
 * 50dp to the bottom margin of the main content flipper so the banner does not cover the content.
 */
package com.cyvotia.app245315.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.ads.AdLoadCallback;
import com.cyvotia.app245315.util.DimensionUtils;

final class ShowBannerCallback implements AdLoadCallback {

	private MainActivity activity;
	private LinearLayout layout;

	ShowBannerCallback(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
		ViewGroup layoutWrapper = (ViewGroup) activity
				.findViewById(R.id.main_content_flipper);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutWrapper
				.getLayoutParams();
		// The margin is increased rather than set, so every call adds another 50dp. The cast
		// requires the flipper's layout params to be FrameLayout params.
		params.bottomMargin += DimensionUtils.dpToPx(50);
		layoutWrapper.setLayoutParams(params);
	}
}
