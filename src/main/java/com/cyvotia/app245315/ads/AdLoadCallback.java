/*
 * Callback that ad providers fire once an ad counts as loaded.
 */
package com.cyvotia.app245315.ads;

public interface AdLoadCallback {
	public void onLoaded();
}
