/*
 * Once the video is prepared, starts a BufferingProgressListener thread bound to this listener.
 * This listener holds the seek bar and dialog that the thread and its UI tasks update. Playback
 * does not start here; the thread starts it later once buffering allows.
 */
package com.cyvotia.app245315.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.widget.SeekBar;

final class VideoPreparedListener implements OnPreparedListener {

	final VideoViewActivityNew activity;

	/**
	 * Read by BufferingProgressListener and its tasks through parent, which is why these fields
	 * are package-visible.
	 */
	final SeekBar seekBar;
	final ProgressDialog dialog;

	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Each prepare stops the old progress thread and replaces it with a new one.
		if (activity.progressThread != null) {
			activity.progressThread.stopUpdates();
		}
		activity.progressThread = new BufferingProgressListener(this,
				activity.videoView);
		activity.progressThread.start();
	}
}
