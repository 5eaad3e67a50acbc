/*
 * WebView client that sends every link to one of four callbacks by scheme: playaudio, playvideo
 * and showmap each have a handler, and anything else goes to the default one.
 */
package com.cyvotia.app245315.link;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Can be used for robustly handling media links in a web view.
 */
public final class MediaLinkWebViewClient extends WebViewClient {

	private MediaLinkCallback audioHandler;
	private MediaLinkCallback mapHandler;
	private MediaLinkCallback defaultHandler;
	private MediaLinkCallback videoHandler;
	
	public MediaLinkWebViewClient(MediaLinkCallback audioHandler,
			MediaLinkCallback videoHandler,
			MediaLinkCallback mapHandler,
			MediaLinkCallback defaultHandler) {
		super();
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		final String lc = url.toLowerCase().trim();
		
		if (lc.startsWith("playaudio://")) {
			this.audioHandler.onLink(url);
		} else if (lc.startsWith("playvideo://")) {
			this.videoHandler.onLink(url);
		} else if (lc.startsWith("showmap://")) {
			this.mapHandler.onLink(url);
		} else {
			this.defaultHandler.onLink(url);
		}

		return true;
	}

}
