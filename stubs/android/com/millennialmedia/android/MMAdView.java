// Stand-in for the Millennial Media ad SDK (an ad service that can't be had here):
// the banner view. It keeps what it was made with; callForAd() fetches nothing and only
// counts the calls (getAdCalls).
// getApid() gives the ad id it was made with.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	private final String apid;
	private final String adType;
	private final int refreshInterval;
	private final boolean testMode;
	private final Hashtable<String, String> metaMap;
	private int adCalls;

	public MMAdView(Activity context, String apid, String adType, int refreshInterval,
			boolean testMode, Hashtable<String, String> metaMap) {
		super(context);
		this.apid = apid;
		this.adType = adType;
		this.refreshInterval = refreshInterval;
		this.testMode = testMode;
		this.metaMap = metaMap;
	}

	public void callForAd() {
		adCalls++;
	}

	public String getApid() {
		return apid;
	}

	public int getAdCalls() {
		return adCalls;
	}
}
