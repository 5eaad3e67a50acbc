package com.cyvotia.app245315.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app245315.ads.AdLoadCallback;

/**
 * Once the ad loads, adds the activity's ad view to the banner layout and makes the layout
 * visible. No content margin is changed here.
 */
final class WebBannerCallback implements AdLoadCallback {

	private WebViewActivity activity;
	private LinearLayout layout;

	WebBannerCallback(WebViewActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
