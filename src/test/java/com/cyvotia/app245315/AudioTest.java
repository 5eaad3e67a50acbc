/*
 * Drives audio playback end to end while the real AudioService plays through Robolectric's shadow
 * MediaPlayer. A test opens the audio entry from the main list, presses the page's audio link and
 * then works the audio bar, the seek bar, the notification and a video screen. setUp registers a
 * 60-second track for the talk URL and captures each player that is created, and newService binds
 * that service for the app. tearDown destroys every activity recorded in started, then the
 * service. Tests begin with play, which checks that the bar goes from spinner to pause button and
 * leaves the player playing.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cyvotia.app245315.activity.FeedLaunchActivity;
import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.activity.VideoViewActivityNew;
import com.cyvotia.app245315.activity.WebViewActivity;
import com.cyvotia.app245315.media.MediaProgressThread;
import com.cyvotia.app245315.media.audio.AudioService;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Audio jobs: the entry page's audio bar drives the real AudioService, whose player is Robolectric's. */
public class AudioTest extends AppTestSupport {
	/**
	 * The data source each player must get; setUp gives it a 60 000 ms duration, so the seek and
	 * end-of-track steps work with fixed numbers.
	 */
	static final String TALK = "http://localhost:18080/media/talk.mp3";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every controller built through start or openAudioEntry, so tearDown can destroy those still
	 * alive.
	 */
	final List<ActivityController<?>> started = new ArrayList<>();
	ServiceController<AudioService> service;
	/**
	 * The most recently created MediaPlayer, set by the create listener; each new creation
	 * overwrites it.
	 */
	MediaPlayer player;
	/**
	 * The audio entry's intent, kept so the main list is opened only once per test and later pages
	 * reuse it.
	 */
	Intent entry;

	@Before
	public void setUp() throws Exception {
		newService();
		// MediaInfo(60000, 10) is a 60 s track whose preparation takes 10 ms, which is why play
		// lets 20 ms pass after pressing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TALK), new ShadowMediaPlayer.MediaInfo(60000, 10));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			player = mp;
			// EMULATE makes a call in the wrong player state act as a device would instead of
			// throwing in the test, so the later PAUSED, IDLE and END checks mean something.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
	}

	/** The host's part: bindService gets the binder of a real AudioService. */
	void newService() {
		service = Robolectric.buildService(AudioService.class).create();
		// The binder comes from onBind of this one created service, so every bindService for
		// AudioService in the app receives this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.get().onBind(null));
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			if (!c.get().isDestroyed()) {
				// Controllers the test has already destroyed are skipped so no activity goes
				// through destroy twice.
				c.pause().stop().destroy();
			}
		}
		// The service goes last, after its client activities have unbound.
		service.destroy();
	}

	<T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	/** Opens the entry with audio from the main list, as a tap on its row does. */
	WebViewActivity openAudioEntry() {
		if (entry == null) {
			ActivityController<MainActivity> main = startMain();
			started.add(main);
			ListView list = main.get().findViewById(R.id.feedview);
			// Position 2 is the audio entry's row; no row view is passed.
			list.performItemClick(null, 2, 0);
			entry = shadowOf(main.get()).getNextStartedActivity();
		}
		WebViewActivity page = start(WebViewActivity.class, entry);
		// An always-true condition still idles the main looper once, so the page's posted work
		// runs before it is returned.
		waitFor(() -> true);
		return page;
	}

	static void pressAudio(WebViewActivity page) {
		WebView web = page.findViewById(R.id.feed_entry_webview);
		// Calls the page's WebViewClient directly, as the WebView does when the audio link is
		// followed.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
	}

	static void elapse(long ms) {
		// Advances the main looper's clock by ms and runs what falls due; the shadow player
		// measures playback against that clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static boolean shown(WebViewActivity page, int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	WebViewActivity play() {
		WebViewActivity page = openAudioEntry();
		assertFalse(shown(page, R.id.audio_player));
		pressAudio(page);
		assertTrue(shown(page, R.id.audio_player));
		// The bar is expected to slide in with an animation when it first appears.
		assertNotNull(page.findViewById(R.id.audio_player).getAnimation());
		assertTrue(shown(page, R.id.audiobar_spinner));
		assertFalse(shown(page, R.id.audiobar_pause));
		// 20 ms covers the 10 ms preparation delay, so the player is prepared and started.
		elapse(20);
		waitFor(() -> shown(page, R.id.audiobar_pause));
		assertFalse(shown(page, R.id.audiobar_spinner));
		assertTrue(player.isPlaying());
		return page;
	}

	@Test
	public void audioButtonShowsBarAndPlays() {
		WebViewActivity page = play();
		assertEquals(TALK, shadowOf(player).getSourceUri().toString());
		SeekBar seek = page.findViewById(R.id.audiobar_progress);
		// 15 000 ms of a 60 000 ms track is 25 %, so the bar reaches at least 25 once the progress
		// tracker reports.
		elapse(15000);
		waitFor(() -> seek.getProgress() >= 25);
		// Feeds the service's buffering callback 50 % directly; the bar must then show it as
		// secondary progress.
		service.get().onBufferingUpdate(player, 50);
		waitFor(() -> seek.getSecondaryProgress() == 50);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		seek.setProgress(80);
		drag.onStopTrackingTouch(seek);
		elapse(0);
		assertEquals(30000, player.getCurrentPosition());
	}

	@Test
	public void barButtonsActOnPlayback() throws Exception {
		WebViewActivity page = play();
		MediaPlayer first = player;
		page.findViewById(R.id.audiobar_close).performClick();
		// One second lets the bar's hiding finish; closing the bar leaves playback running.
		elapse(1000);
		waitFor(() -> !shown(page, R.id.audio_player));
		assertTrue(player.isPlaying());
		pressAudio(page);
		assertTrue(shown(page, R.id.audio_player));
		// 61 000 ms passes the 60 s end of the track, so completion swaps the pause button for the
		// play button.
		elapse(61000);
		waitFor(() -> shown(page, R.id.audiobar_play));
		assertFalse(player.isPlaying());
		page.findViewById(R.id.audiobar_play).performClick();
		waitFor(() -> shown(page, R.id.audiobar_pause));
		assertTrue(player.isPlaying());
		// Playing again after completion reuses the same player instead of creating a new one.
		assertEquals(first, player);
		page.findViewById(R.id.audiobar_pause).performClick();
		waitFor(() -> shown(page, R.id.audiobar_play));
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// While paused, the service is expected to have posted no notification.
		assertEquals(0, shadowOf(nm).size());
		started.get(started.size() - 1).pause().stop().destroy();
		// stopped and unbound by its last client, the service is destroyed as the system does
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Robolectric does not destroy the service by itself, so the test does, then binds a fresh
		// one for the failure run.
		service.destroy();
		newService();

		// From here, preparing the talk URL throws IOException, so the second run must end in the
		// error dialog.
		ShadowMediaPlayer.addException(DataSource.toDataSource(TALK), new IOException("no stream"));
		WebViewActivity again = openAudioEntry();
		pressAudio(again);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.audio_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the failed preparation the player stays IDLE, so no playback started.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		started.get(started.size() - 1).pause().stop().destroy();
		// Destroying the page after the failure takes the player to END, which means it was
		// released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void destroyedServiceStopsItsProgressTracker() {
		play();
		// Reads the service's private progressThread field by reflection to reach the tracker.
		MediaProgressThread tracker = ReflectionHelpers.getField(service.get(), "progressThread");
		// The tracker starts asynchronously, so the test waits until it reports running before
		// destroying the service.
		waitFor(tracker::isRunning);
		service.destroy();
		assertFalse(tracker.isRunning());
	}

	@Test
	public void notificationReopensEntry() {
		play();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification is the one posted when playback started.
		Notification note = shadowOf(nm).getAllNotifications().get(0);
		Intent reply = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), reply.getComponent().getClassName());
		FeedLaunchActivity launch = start(FeedLaunchActivity.class, reply);
		// Child 1 of the launch screen's content view must be a TextView showing the loading text.
		assertEquals(app.getString(R.string.loading), ((android.widget.TextView) ((android.view.ViewGroup)
				shadowOf(launch).getContentView()).getChildAt(1)).getText().toString());
		waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent open = shadowOf(launch).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		// The reopened page must carry the same feed and entry extras as the original row tap.
		assertEquals(entry.getStringExtra("url"), open.getStringExtra("url"));
		assertEquals(entry.getStringExtra("entry_url"), open.getStringExtra("entry_url"));
		WebViewActivity page = start(WebViewActivity.class, open);
		WebView web = page.findViewById(R.id.feed_entry_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Town hall opens its doors"));
		// A page reopened while the service still plays shows the bar already in its playing
		// state.
		waitFor(() -> shown(page, R.id.audio_player) && shown(page, R.id.audiobar_pause));
	}

	@Test
	public void videoPausesAudioAndUnbinds() {
		play();
		Intent video = new Intent(app, VideoViewActivityNew.class).putExtra("url", "http://localhost:18080/media/clip.mp4");
		ActivityController<VideoViewActivityNew> screen = Robolectric.buildActivity(VideoViewActivityNew.class, video).setup();
		// The pause reaches the service through a binding, so the test waits for it instead of
		// checking at once.
		waitFor(() -> !player.isPlaying());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
		// Two bound connections are expected at this point, and destroying the video screen must
		// unbind exactly one of them.
		assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
		screen.pause().stop().destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}
}
