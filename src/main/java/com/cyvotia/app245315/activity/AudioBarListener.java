/*
 * Turns audio player callbacks into updates of the web view activity's audio bar. Position and
 * buffering values are scaled to the audioProgress bar and sent to the activity's handler as
 * messages carrying a progress int: 10001 for playback, 10002 for buffering. State events post a
 * small Runnable to the UI thread that switches the play icon, pause icon and spinner.
 */
package com.cyvotia.app245315.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.media.audio.PlaybackListener;

final class AudioBarListener implements PlaybackListener {

	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView playIcon;
	final ImageView pauseIcon;

	AudioBarListener(WebViewActivity activity, ProgressBar progressBar,
			ImageView playIcon, ImageView pauseIcon) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.playIcon = playIcon;
		this.pauseIcon = pauseIcon;
	}

	@Override
	public void onBuffering(float percent) {
		// The bar's max is multiplied by percent and rounded up, so with a max of 100 and percent
		// 0.421 the buffered value is ceil(42.1) = 43.
		int progress = (int) Math.ceil((float) activity.audioProgress.getMax()
				* percent);
		Message msg = Message.obtain();
		// Code 10002 marks a buffering update, as distinct from 10001 for playback position.
		msg.what = 10002;
		msg.getData().putInt("progress", progress);
		activity.getHandler().sendMessage(msg);
	}

	@Override
	public void onCompletion() {
		activity.runOnUiThread(new ResetPlayIconTask(this));
	}

	@Override
	public void onError(String details) {
		// The failure is reported on the calling thread before the dialog task is queued for the
		// UI thread.
		ErrorReporter.report(new Exception(details));
		activity.runOnUiThread(new ShowAudioErrorTask(this));
	}

	@Override
	public void onPaused() {
		activity.runOnUiThread(new ShowPlayIconTask(this));
	}

	@Override
	public void onPrepared() {
		activity.runOnUiThread(new ShowPauseStateTask(this));
	}

	@Override
	public void onProgress(float percent) {
		// Updates are suppressed while the user drags the seek bar, because WebSeekBarListener
		// sets audioSeeking during the drag.
		if (!activity.audioSeeking) {
			// Rounded up the same way as buffering, e.g. max 100 and 0.005 gives 1.
			int progress = (int) Math
					.ceil((float) activity.audioProgress.getMax() * percent);
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.getData().putInt("progress", progress);
			activity.getHandler().sendMessage(msg);
		}
	}

	@Override
	public void onResumed() {
		activity.runOnUiThread(new HideAudioIconsTask(this));
	}

	@Override
	public void onStarted() {
		activity.runOnUiThread(new HideLoadingTask(this));
	}

	@Override
	public void onStopped() {
		activity.runOnUiThread(new ShowAudioPausedTask(this));
	}
}
