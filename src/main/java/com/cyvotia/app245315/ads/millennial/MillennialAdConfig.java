package com.cyvotia.app245315.ads.millennial;

import java.util.Hashtable;

/**
 * Sets up the Ad config.
 */
public final class MillennialAdConfig {
	
	
	/**
	 * Starts at -1 and has no setter, so every config keeps an interval of -1.
	 */
	private int refreshInterval;
	private String adId;
	private String adType;
	/**
	 * Raw Hashtable. MillennialAdProvider stores width and height in it as strings.
	 */
	private Hashtable metadata;
	/**
	 * False until enableTestMode. Nothing clears it again.
	 */
	private boolean testMode;
	
	public MillennialAdConfig() {
		refreshInterval = -1;
		testMode = false;
	}
	
	/**
	 * The ad id on the Millennial side
	 */
	public final String getAdId() {
		return adId;
	}
	/**
	 * The ad id on the Millennial side
	 */
	public final void setAdId(String adId) {
		this.adId = adId;
	}
	/**
	 * The ad type passed to Millennial.
	 */
	public final String getAdType() {
		return adType;
	}
	/**
	 * The ad type passed to Millennial.
	 */
	public final void setAdType(String adType) {
		this.adType = adType;
	}
	/**
	 * The ad refresh interval passed to Millennial.
	 */
	public final int getRefreshInterval() {
		return refreshInterval;
	}
	
	public final Hashtable getMetadata() {
		return metadata;
	}
	
	/**
	 * Metadata passed on to Millennial with the ad.
	 */
	public final void setMetadata(Hashtable metadata) {
		this.metadata = metadata;
	}
	
	/**
	 * The test mode flag passed to Millennial.
	 */
	public final boolean isTestMode() {
		return testMode;
	}
	
	public final void enableTestMode() {
		this.testMode = true;
	}


}
