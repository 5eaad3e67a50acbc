// Stand-in for the Flurry analytics SDK (an analytics service that can't be had here):
// it keeps what it is told in memory (the open session's key, the errors reported) so a run
// can see the calls. Nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {

	private static String sessionKey;
	private static final List<String[]> errors = new ArrayList<String[]>();

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessionKey = apiKey;
	}

	public static synchronized void onEndSession(Context context) {
		sessionKey = null;
	}

	public static synchronized void onError(String errorId, String message, String errorClass) {
		errors.add(new String[] { errorId, message, errorClass });
	}

	/**
	 * The key of the open session; null when none is open.
	 */
	public static synchronized String getSessionKey() {
		return sessionKey;
	}

	/**
	 * The errors reported so far, each as { errorId, message, errorClass }.
	 */
	public static synchronized List<String[]> getErrors() {
		return new ArrayList<String[]>(errors);
	}

	public static synchronized void clear() {
		sessionKey = null;
		errors.clear();
	}
}
