/*
 * Receives a free-form text message; LoadListener extends it.
 */
package com.cyvotia.app245315.listener;

public interface MessageListener {
	public void onMessage(String message);
}
