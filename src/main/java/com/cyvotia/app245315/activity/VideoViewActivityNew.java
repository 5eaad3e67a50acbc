/*
 * Plays the video from the "url" extra full screen in landscape, with a control bar and a
 * navigation bar that fade out after a delay. onCreate wires listener objects to the VideoView,
 * the play and back buttons and the seek bar. It also shows a cancellable loading dialog and
 * connects an AudioController with a VideoPlaybackListener. Those listeners share the
 * controlsVisible flag and the hide timer: resuming shows the controls, and scheduleHide restarts
 * a single 5 s countdown to hideControls. onDestroy stops the progress thread, the timer, playback
 * and the audio controller in turn.
 */
package com.cyvotia.app245315.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.media.audio.AudioController;
import com.cyvotia.app245315.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * Controller for video view - handling video and audio player.
 */
public class VideoViewActivityNew extends BaseActivity {
	VideoView videoView;
	VideoProgressThread progressThread;

	private HideControlsTimerTask hideTask;

	AudioController audioPlayer;
	/**
	 * Formats with no decimal places, e.g. 42.7 becomes "43".
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");

	boolean controlsVisible = true;

	/**
	 * hides controls after a delay
	 */
	private final Timer hideTimer = new Timer(true);

	/**
	 * delay before the controls are hidden
	 */
	private final int hideDelayMs = 5000;

	boolean prepared = false;
	float bufferPercent = 0;

	ImageButton playButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.videoview);

		audioPlayer = new AudioController();
		audioPlayer.connect(this, null, null, null, null,
				new VideoPlaybackListener(this));

		// Read once from the config key video.buffer.percent when the screen is created.
		bufferPercent = SystemManager.getInstance().getConfigComponent()
				.getConfigManager().getFloat("video.buffer.percent");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Window window = getWindow();

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		final SeekBar progressBar = (SeekBar) findViewById(R.id.video_progress);
		playButton = (ImageButton) findViewById(R.id.btn_video_play);
		Button backButton = (Button) findViewById(R.id.btn_video_back);

		String videoUrl = getIntent().getExtras().getString("url");
		Uri videoUri = Uri.parse(videoUrl);

		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(this, "", "Loading...", true,
				true);

		// The dialog is handed to the error and prepared listeners, and cancelling it goes to
		// VideoCancelListener.
		progressDialog.setOnCancelListener(new VideoCancelListener(this));

		videoView = (VideoView) findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this,
				progressDialog));
		playButton.setOnClickListener(new PlayPauseClickListener(this));

		backButton.setOnClickListener(new BackClickListener(this));

		videoView
				.setOnPreparedListener(new VideoPreparedListener(this,
						progressBar, progressDialog));

		videoView.setOnCompletionListener(new VideoCompletionListener(this));

		// hide/show on touch
		videoView.setOnTouchListener(new VideoTouchListener(this));

		// Setting the URI starts loading, so the prepared, error and completion listeners are
		// attached first.
		videoView.setVideoURI(videoUri);

		progressBar
				.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

	}

	@Override
	protected void onDestroy() {
		if (this.progressThread != null) {
			this.progressThread.stopUpdates();
		}
		hideTimer.cancel();
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (this.audioPlayer != null) {
			this.audioPlayer.disconnect();
		}
		prepared = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// pause the video and show the play icon
		if (videoView != null) {

			videoView.pause();

			// Swaps the button to the play icon so it matches the paused video when the user
			// returns; playButton is assigned in onCreate together with videoView.
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Each resume shows the controls and starts a fresh hide countdown.
		showControls();
		scheduleHide();

		super.onResume();
	}

	/**
	 * Cancels the pending hide of the controls.
	 */
	final void cancelHideTask() {
		if (hideTask != null) {
			hideTask.cancel();
		}

	}

	final void scheduleHide() {
		// A TimerTask can be scheduled only once, so any pending task is cancelled and a new one
		// is made. Each call therefore restarts the full 5000 ms delay.
		cancelHideTask();
		hideTask = new HideControlsTimerTask(this);
		hideTimer.schedule(hideTask, hideDelayMs);
	}

	final void showControls() {
		// The flag makes repeated calls do nothing, so a fade is never restarted on controls that
		// are already shown.
		if (!controlsVisible) {
			View controlBar = findViewById(R.id.video_controls);
			View btnBar = findViewById(R.id.video_navigation);

			fadeIn(controlBar);
			fadeIn(btnBar);

			controlsVisible = true;
		}
	}

	final void hideControls() {
		if (controlsVisible) {
			View controlBar = findViewById(R.id.video_controls);
			View btnBar = findViewById(R.id.video_navigation);

			fadeOut(controlBar);
			fadeOut(btnBar);

			controlsVisible = false;
		}
	}

	private final void fadeIn(View view) {
		// Brought to the front first so the fading view draws above its siblings.
		view.getParent().bringChildToFront(view);

		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);

		animation.reset();

		animation.setAnimationListener(new FadeInAnimationListener(this, view));
		// Fill-after keeps the view at the animation's end state instead of snapping back to its
		// start.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * Fades the given view out.
	 */
	final void fadeOut(View view) {

		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		animation.reset();
		animation
				.setAnimationListener(new FadeOutListener(this, view));
		animation.setFillAfter(true);

		view.startAnimation(animation);

	}

}
