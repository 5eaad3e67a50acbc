/*
 * Receives a link URL chosen by MediaLinkWebViewClient's scheme routing.
 */
package com.cyvotia.app245315.link;

public interface MediaLinkCallback {

	public void onLink(String link);
}
