/*
 * When the video finishes, rewinds it to the start and switches the button to the play icon, so
 * the next play tap replays from the beginning.
 */
package com.cyvotia.app245315.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.cyvotia.app245315.R;

final class VideoCompletionListener implements OnCompletionListener {

	private VideoViewActivityNew activity;

	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
