package com.cyvotia.app245315.ads.millennial;

import java.util.Hashtable;

/**
 * Sets up the Ad config.
 */
public final class MillennialAdConfig {
	
	
	/**
	 * Starts at -1 and has no setter, so every config keeps slot -1.
	 */
	private int adSlot;
	private String adId;
	private String adType;
	/**
	 * Raw Hashtable. MillennialAdProvider stores width and height in it as strings.
	 */
	private Hashtable metadata;
	/**
	 * False until markReady. Nothing clears it again.
	 */
	private boolean ready;
	
	public MillennialAdConfig() {
		adSlot = -1;
		ready = false;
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
	 * The slot of the ad.
	 */
	public final int getAdSlot() {
		return adSlot;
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
	 * Is this ad ready to load?
	 */
	public final boolean isReady() {
		return ready;
	}
	
	public final void markReady() {
		this.ready = true;
	}


}
