/*
 * On a media player error, dismisses the progress dialog and shows video_error_message in an error
 * dialog.
 */
package com.cyvotia.app245315.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.util.DialogUtils;

final class VideoErrorListener implements OnErrorListener {

	private VideoViewActivityNew activity;
	private ProgressDialog dialog;

	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		dialog.dismiss();
		DialogUtils.showErrorDialog(activity, activity
				.getText(R.string.video_error_message));
		// Returning true tells MediaPlayer the error is handled, so the completion listener is not
		// called afterwards.
		return true;
	}
}
