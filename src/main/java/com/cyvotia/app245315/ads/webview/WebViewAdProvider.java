/*
 * Ad provider that renders an HTML ad tag from the app's assets in a JavaScript-enabled WebView,
 * adding an AdWebViewClient only when a callback is given.
 */
package com.cyvotia.app245315.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app245315.ads.AdLoadCallback;
import com.cyvotia.app245315.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebViewAdProvider implements AdProvider {

	

	@Override
	public final View createView(Activity parent) {
		if (parent == null) {
			throw new InvalidParameterException();
		}
		WebView w = new WebView(parent);
		w.getSettings().setJavaScriptEnabled(true);
		
		return w;
	}

	@Override
	public final void loadAd(View adContainer, AdLoadCallback callback) {
		WebView wv = ((WebView)adContainer);
		
		if (wv == null) {
			throw new InvalidParameterException();
		}
		// Without a callback no client is set, so link clicks get the WebView's default handling.
		if (callback != null) {
			wv.setWebViewClient(new AdWebViewClient(callback, wv.getContext()));
		}
		wv.loadUrl("file:///android_asset/custom_ad_tag.html");
		
	}

}
