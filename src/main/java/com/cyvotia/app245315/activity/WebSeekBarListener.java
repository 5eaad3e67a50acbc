/*
 * Lets the user seek the web view's audio while the audio bar is shown. Starting a drag sets
 * audioSeeking. Releasing turns the thumb position into a time, limits it to the buffered amount,
 * seeks there and clears the flag.
 */
package com.cyvotia.app245315.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.cyvotia.app245315.core.LoggingModule;

final class WebSeekBarListener implements OnSeekBarChangeListener {

	private WebViewActivity activity;

	WebSeekBarListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// While audioSeeking is true, AudioBarListener.onProgress skips updates, so the thumb
		// stays under the finger.
		if (activity.audioShown) {
			activity.audioSeeking = true;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.audioShown) {
			LoggingModule.getLogger().info(
					"Seek bar is at " + seekBar.getProgress());
			float percent = (float) seekBar.getProgress()
					/ (float) seekBar.getMax();
			
			int requestedPercent = (int) (percent * 100);
			// getBuffered is compared as a whole percent, so a seek past the loaded data lands at
			// the end of that data instead. For example, asking for 80% with 35 buffered seeks to
			// 35% of the duration.
			if(requestedPercent > activity.audioPlayer.getBuffered())
			{
				percent = activity.audioPlayer.getBuffered() / 100f;
			}
			
			int time = (int) (percent * activity.audioPlayer.getDuration());
			LoggingModule.getLogger().info(
					"MediaPlayer seeking to " + time);
			activity.audioPlayer.seekTo(time);
			// Clearing the flag lets playback progress move the thumb again.
			activity.audioSeeking = false;
		}
	}
}
