/*
 * Ad load callback that adds the tab activity's ad view to the given container and makes the
 * container visible once the ad has loaded.
 */
package com.cyvotia.app245315.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app245315.ads.AdLoadCallback;

final class AdViewAttacher implements AdLoadCallback {

    private PhoneGapTabActivity tabActivity;
    private LinearLayout adContainer;

    AdViewAttacher(PhoneGapTabActivity activity, LinearLayout adContainer) {
        this.tabActivity = activity;
        this.adContainer = adContainer;

    }

    @Override
    public final void onLoaded() {
        // adView is read when the callback fires, not when the attacher is built.
        adContainer.addView(tabActivity.adView);
        adContainer.setVisibility(View.VISIBLE);
    }
}
