/*
 * Handles a tap on the entry's audio link by showing the audio bar. If a different track is
 * playing, it stops that track. Unless the same track is already playing, it then shows the
 * spinner, resets both progress values and prepares the player. The results of preparation arrive
 * later through the player's listener callbacks.
 */
package com.cyvotia.app245315.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.link.MediaLinkCallback;

final class WebAudioCallback implements MediaLinkCallback {

	private WebViewActivity activity;

	WebAudioCallback(WebViewActivity activity) {
		this(activity, (byte) 0);
	}

	private WebAudioCallback(WebViewActivity activity, byte ignored) {
		this.activity = activity;
	}

	@Override
	public void onLink(String url) {
		activity.showAudioBar();

		boolean playing = activity.audioPlayer.isPlaying();
		String playingUrl = activity.audioPlayer.getUrl();

		// A null URL means nothing has been loaded yet, so it counts as a different file.
		boolean differentFile = playingUrl == null
				|| !activity.entry.getPlayableAudioUrl().equals(playingUrl);
		if (differentFile && playing) {
			activity.audioPlayer.stop();
		}
		// The outcomes are as follows. The same file already playing does nothing. The same file
		// while stopped is prepared again. A different file is prepared after the stop above.
		if (!playing || differentFile) {

			// Show the spinner in the audio player while the audio loads
			View view = activity.findViewById(R.id.audio_player);

			ImageView play = (ImageView) view
					.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) view
					.findViewById(R.id.audiobar_pause);
			ProgressBar progress = (ProgressBar) view
					.findViewById(R.id.audiobar_spinner);

			progress.setVisibility(ProgressBar.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);

			activity.audioProgress.setProgress(0);
			activity.audioProgress.setSecondaryProgress(0);
			activity.audioPlayer.prepare();
		}
	}
}
