/*
 * Media link callback that opens the URL through LinkUtils.openLink. When that returns false, it
 * shows an error dialog with the url_link_error_message text.
 */
package com.cyvotia.app245315.activity;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.link.LinkUtils;
import com.cyvotia.app245315.link.MediaLinkCallback;
import com.cyvotia.app245315.util.DialogUtils;

final class OpenLinkCallback implements MediaLinkCallback {

	private WebViewActivity activity;

	OpenLinkCallback(WebViewActivity activity) {
		// Delegates to the private constructor; the byte argument has no effect.
		this(activity, (byte) 0);
	}

	private OpenLinkCallback(WebViewActivity activity, byte ignored) {
		this.activity = activity;
	}

	@Override
	public void onLink(String url) {
		boolean success = LinkUtils.openLink(activity, url);
		if (!success) {
			DialogUtils.showErrorDialog(activity, activity
					.getString(R.string.url_link_error_message));
		}
	}
}
