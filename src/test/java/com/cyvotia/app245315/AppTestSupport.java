/*
 * Gives every Robolectric test of the app a fresh start: before each test the app's modules are
 * stopped and a new stub server is started, and after the test that server is stopped. Tests reach
 * the app through startMain. It runs the splash screen, checks that the splash hands over to
 * MainActivity, and then polls with waitFor until the feed list has rows and their thumbnails.
 * served and serveConfig let a test change what the stub server answers before the app asks.
 * waitFor is the shared way to let main-looper messages and background threads catch up.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.activity.SplashActivity;
import com.cyvotia.app245315.ui.ViewHolder;
import com.cyvotia.stub.StubServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's Robolectric tests: each test runs against its own stub server, with the app's
 * modules stopped first, and shares the steps of waiting for background work and starting the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	/**
	 * Set fresh for each test by startServer; a subclass may stop it and put a new StubServer
	 * here, and stopServer then stops whichever one is held.
	 */
	protected StubServer server;

	@Before
	public final void startServer() throws Exception {
		// Runs before the server starts so that modules left from an earlier test are gone before
		// this test's server is up.
		stopApp();
		server = StubServer.start();
	}

	@After
	public final void stopServer() {
		server.stop();
	}

	/**
	 * Stops the app's modules as MainActivity.onDestroy does, so that the next start makes new ones
	 * that read the config of their own run.
	 */
	public static void stopApp() throws IOException {
		// The database component is stopped first and then the manager; both get the Robolectric
		// application as their context.
		SystemManager.getInstance().getDatabaseComponent().stop(RuntimeEnvironment.getApplication());
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
	}

	/** A file the stub server serves, as text. */
	public static String served(String path) throws IOException {
		// Reads from the stub server's web root on disk, so the result is the unchanged file even
		// after a test has replaced that path on the server with put.
		return new String(Files.readAllBytes(Paths.get(StubServer.WWW, path)), StandardCharsets.UTF_8);
	}

	/** Serves the live config with one piece of its text replaced. */
	protected void serveConfig(String from, String to) throws IOException {
		// Starts from the file on disk, so repeated calls do not stack their changes;
		// String.replace changes every occurrence of from, and if from is absent the config is
		// served unchanged.
		server.put("/config/1", served("config/1").replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the main looper and sleeps until the condition holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// 200 rounds with a 50 ms sleep make the ten seconds; the main looper is idled before each
		// check so posted callbacks run, and the sleep gives background threads time between
		// rounds.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure instead of a silent return that
				// would look like success.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met in time");
	}

	public static int count(AdapterView<?> view) {
		Adapter adapter = view.getAdapter();
		// A list with no adapter yet counts as empty, so waitFor can poll before the activity has
		// set one.
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Starts the app as the launcher does and returns MainActivity once its feed list has rows. */
	public static ActivityController<MainActivity> startMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash hands over asynchronously, so the method waits until it has started an
		// activity before taking the intent.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// MainActivity is built from the very intent the splash sent, so any extras it carries
		// reach the screen.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		AdapterView<?> list = controller.get().findViewById(R.id.feedview);
		// Both conditions are checked in the same poll, so the method returns only when rows and
		// thumbnails hold at once.
		waitFor(() -> count(list) > 0 && thumbnailsShown(list));
		return controller;
	}

	/**
	 * Whether each row with a thumbnail shows it. A thumbnail load that ends after the screen is
	 * left messages that screen, whose modules are gone by then: tests leave once the loads are in.
	 */
	static boolean thumbnailsShown(AdapterView<?> list) {
		// Only rows attached as children are checked, not every adapter item; with no children the
		// method returns true.
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row's tag must be a ViewHolder; a row tagged with anything else would throw
			// ClassCastException here.
			ViewHolder row = (ViewHolder) list.getChildAt(i).getTag();
			// A row counts as having an image when either its thumbnail URL or its image URL is
			// set.
			boolean hasImage = row.entity.getThumbnailUrl() != null || row.entity.getImageUrl() != null;
			if (hasImage && row.icon.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}
}
