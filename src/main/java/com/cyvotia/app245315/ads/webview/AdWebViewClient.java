/*
 * WebView client for the ad page that hands clicked links to an outside viewer and fires the load
 * callback at most once.
 */
package com.cyvotia.app245315.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app245315.ads.AdLoadCallback;

final class AdWebViewClient extends WebViewClient {
	private final AdLoadCallback callback;
	private final Context context;
	/**
	 * Set by the first page finish or error; after that onPageFinished no longer fires the
	 * callback, so an error first means no callback.
	 */
	private boolean finished = false;
	
	public AdWebViewClient(AdLoadCallback callback, Context context) {
		this.callback = callback;	
		this.context = context;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url){
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(in);
		// Returning true keeps the WebView from loading the link itself.
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		if (!finished) {
			finished = true;
			callback.onLoaded();	
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (!finished) {
			finished = true;
		}
	}

}
