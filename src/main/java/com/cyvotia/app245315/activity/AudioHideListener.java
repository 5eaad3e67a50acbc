/*
 * Adds nothing to FadeOutListener; it only ties that listener to a WebViewActivity, whose audio
 * bar it sets GONE.
 */
package com.cyvotia.app245315.activity;

import android.view.View;

/**
 * Hides the audio bar when its slide-up ends; showAudioBar makes it visible again.
 */
final class AudioHideListener extends FadeOutListener {

	AudioHideListener(WebViewActivity activity, View view) {
		super(activity, view);
	}
}
