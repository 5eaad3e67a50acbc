package com.cyvotia.app245315.ads.millennial;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.ads.AdLoadCallback;
import com.cyvotia.app245315.ads.AdProvider;
import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.util.DimensionUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * The ads provider, which contains the factory to start the Ad up, but also triggers the loading of an ad.
 */
public final class MillennialAdProvider implements AdProvider {


	/* (non-Javadoc)
	 * @see com.cyvotia.app245315.ads.AdProvider#createView(android.app.Activity)
	 */
	@Override
	public final View createView(Activity parent) {
		// When the properties are unset, the ad type falls back to "MMBannerAdTop" and the height
		// to 53 before conversion.
		MillennialAdConfig config = new MillennialAdConfig();

		AppProperties props = SystemManager.getInstance().getConfigComponent().getConfigManager();
		String type = props.getProperty("ads.millennial.type", "MMBannerAdTop");
		final int height = props.getInt("ads.raw.height", 53);

		final String adId = SystemManager.getInstance().getConfigComponent().getConfig().getAdTag();

		config.setAdId(adId);
		config.setAdType(type);
		config.enableTestMode();
		// Metadata values are strings, so a width of 480 is stored as "480", not as an Integer.
		Hashtable meta = new Hashtable();
		
		final DisplayMetrics metrics = SystemManager.getInstance().getDisplayComponent().getDisplayMetrics();
		int width = metrics.widthPixels;

		// The height property is converted through dpToPx before it is sent.
		int heightPx = DimensionUtils.dpToPx(height);
		meta.put("width", String.valueOf(width));
		meta.put("height", String.valueOf(heightPx));
		config.setMetadata(meta);

		// Passes refresh interval -1 and test mode true from the config built above.
		return new MMAdView(parent, config.getAdId(), config.getAdType(), 
				config.getRefreshInterval(), config.isTestMode(), config.getMetadata());
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app245315.ads.AdProvider#loadAd(android.view.View, com.cyvotia.app245315.ads.AdLoadCallback)
	 */
	@Override
	public final void loadAd(View adContainer, AdLoadCallback callback) {
		((MMAdView)adContainer).callForAd();
		// onLoaded fires as soon as callForAd returns, with no signal from the ad view.
		// adContainer must be the MMAdView from createView.
		if (callback != null) {
			callback.onLoaded();
		}
	}

}
