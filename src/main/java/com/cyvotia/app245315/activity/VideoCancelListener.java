/*
 * Closes the video activity when its dialog is cancelled, for example with the back key, instead
 * of leaving the player open.
 */
package com.cyvotia.app245315.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class VideoCancelListener implements OnCancelListener {

	private VideoViewActivityNew activity;

	VideoCancelListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
