/*
 * Receives the outcome of a PostMessageTask on the UI thread, where success means a 2xx status.
 */
package com.cyvotia.app245315.messagepostage;

public interface PostCallback {

	public void onPostSuccess();
	
	public void onPostFailure();
	
}
