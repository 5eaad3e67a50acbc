/*
 * Checks the app's work away from the screen, each test against a fresh stub server. The live
 * config is fetched, kept in the files directory, and then reused or replaced by the bundled
 * fallback. Unsent sessions are stored as files and sent at the next start, and analytics sessions
 * follow activity start and stop. Further tests cover airplane-mode broadcasts, the purge at
 * database start, database upgrade scripts and refreshes after missing feed answers. Helpers read
 * the app's log tag, count SQL results and session files, and close MainActivity, whose onDestroy
 * stops the modules so the next startMain builds them anew.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.config.AppProperties;
import com.cyvotia.app245315.config.CachedConfigSource;
import com.cyvotia.app245315.core.ConnectionState;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.store.DatabaseHelper;
import com.cyvotia.app245315.store.DatabaseHelperManager;
import com.cyvotia.stub.StubServer;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

/** Background work: live config, session pings, analytics, connectivity, purge and database upgrade. */
public class BackgroundTest extends AppTestSupport {
	/**
	 * The Robolectric application, used by the helpers that read files, settings and the database.
	 */
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void liveConfigIsFetchedKeptReusedAndFallsBack() throws Exception {
		// Set before startMain so that the first fetch already gets the changed title.
		serveConfig("Cyvotia News", "Live News");
		ActivityController<MainActivity> main = startMain();
		assertEquals("Live News", title(main.get()));
		// One request shows the config was fetched once for the whole start.
		assertEquals(1, server.requests("/config/1").size());
		assertTrue(read(ctx.getFilesDir() + "/config.json").contains("Live News"));

		// a kept copy younger than the max life is read without a fetch (no fetcher is even set), and keeps its age
		File kept = new File(ctx.getFilesDir(), "config.json");
		// Makes the kept copy one minute old, within the five-minute max life set below.
		kept.setLastModified(System.currentTimeMillis() - 60000);
		long keptAt = kept.lastModified();
		CachedConfigSource young = new CachedConfigSource("config.json", "http://localhost:18080/", "1");
		young.initialize(ctx);
		young.setMaxAgeMinutes(5);
		assertEquals("Live News", young.loadConfig(ctx).getDisplayName());
		assertEquals(1, server.requests("/config/1").size());
		// The unchanged modification time shows that reading did not rewrite the kept copy.
		assertEquals(keptAt, kept.lastModified());

		close(main);
		// With the config path gone the server answers not found, which forces the app onto its
		// bundled fallback.
		server.remove("/config/1");
		main = startMain();
		assertEquals(3, server.requests("/config/1").size()); // FallbackDownloader: HttpDownloader, then UrlDownloader
		assertEquals("Cyvotia News", title(main.get()));
		assertTrue(read(kept.getPath()).contains("Live News")); // the bundled fallback is not kept as a download
		close(main);
	}

	@Test
	public void unsentSessionIsSentAtNextStartAndFilesGo() throws Exception {
		// With the server down the session ping fails and is saved as a session_ file.
		server.stop();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> logged("Failed to record session"));
		assertEquals(1, sessionFiles());
		close(main);

		server = StubServer.start();
		main = startMain();
		// Two session requests, the saved one and this start's own, and no session file left
		// afterwards.
		waitFor(() -> server.requests("/session").size() == 2 && sessionFiles() == 0);
		String query = server.requests("/session").get(0).query();
		// The query carries udid, the app number 245315, build 1 and k as 32 upper-case hex
		// digits.
		assertTrue(query, query.matches("udid=[^&]*&app=245315&build=1&k=[0-9A-F]{32}"));
		close(main);
	}

	@Test
	public void flurrySessionFollowsStartStopAndTakesErrorsWhileOpen() throws Exception {
		// Starts from an empty agent record so that the session and error checks below refer to
		// this test only.
		FlurryAgent.clear();
		ActivityController<MainActivity> main = startMain();
		assertEquals("CYVOTIA-DEMO-FLURRY-ID", FlurryAgent.getSessionKey());
		// Error counts are taken relative to before, since the start itself may already have
		// recorded some.
		int before = FlurryAgent.getErrors().size();
		ErrorReporter.report(new IllegalStateException("boom"));
		List<String[]> errors = FlurryAgent.getErrors();
		assertEquals(before + 1, errors.size());
		// Each recorded error is an array of message, stack-trace text and simple class name.
		assertEquals("boom", errors.get(before)[0]);
		assertTrue(errors.get(before)[1].startsWith("java.lang.IllegalStateException: boom"));
		assertEquals("IllegalStateException", errors.get(before)[2]);
		assertTrue(logged("boom"));

		// Stopping without destroying ends the analytics session, and an error reported after that
		// is not recorded.
		main.pause().stop();
		assertNull(FlurryAgent.getSessionKey());
		ErrorReporter.report(new IllegalStateException("after stop"));
		assertEquals(before + 1, FlurryAgent.getErrors().size());
		// The activity is left undestroyed, so the modules are stopped directly instead of through
		// onDestroy.
		stopApp();
	}

	@Test
	public void airplaneModeBroadcastSetsConnectivityState() {
		// 1 turns airplane mode on and 0 turns it off, as Settings.Global.AIRPLANE_MODE_ON stores
		// it.
		airplane(1);
		assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivityComponent().getState());
		airplane(0);
		assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnectivityComponent().getState());
	}

	@Test
	public void purgeAtDatabaseStartDropsGoneEntriesBeyondMaxEntries() throws Exception {
		ActivityController<MainActivity> main = startMain();
		SQLiteDatabase db = DatabaseHelperManager.getInstance().getHelper(ctx).getWritableDatabase();
		// 52 extra entries with status 1, each linked to feed 1, push the feed's total above
		// max.entries.
		for (int i = 0; i < 52; i++) {
			db.execSQL("INSERT INTO Entity (url, title, status) VALUES (?, ?, 1)", new Object[] { "http://gone/" + i, "gone" });
			db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) VALUES (1, ?)", new Object[] { "http://gone/" + i });
		}
		close(main);

		// the database module starts again and its FeedPurgeTask keeps app.conf's max.entries (50)
		main = startMain();
		// The purge runs in the background, so the test waits for the status-1 count to settle at
		// 50.
		waitFor(() -> count("SELECT COUNT(*) FROM Entity WHERE status = 1") == 50);
		assertEquals(3, count("SELECT COUNT(*) FROM Entity WHERE status = 0"));
		assertEquals(50, count("SELECT COUNT(*) FROM FeedEntity WHERE entity_id LIKE 'http://gone/%'"));
		// No link may point at an entry that was deleted.
		assertEquals(0, count("SELECT COUNT(*) FROM FeedEntity WHERE entity_id NOT IN (SELECT url FROM Entity)"));
		close(main);
	}

	@Test
	public void raisedDbVersionRunsGuardedUpdateScript() throws Exception {
		// DatabaseModule builds its DatabaseHelper from app.conf's db.name and db.version
		AppProperties conf = AppProperties.getInstance();
		conf.load(ctx);
		String name = conf.getProperty("db.name");
		int version = conf.getInt("db.version", 1);
		// Counts the index that the next version's update script creates.
		String indexes = "SELECT COUNT(*) FROM sqlite_master WHERE type = 'index' AND name = 'idx_entity_pubdate'";
		DatabaseHelper helper = new DatabaseHelper(ctx, name, version);
		// At the current version the index does not exist yet.
		assertEquals(0, count(helper.getWritableDatabase(), indexes));
		helper.close();
		helper = new DatabaseHelper(ctx, name, version + 1);
		// One version up, the script runs and creates the index without any failed-dependency log.
		assertEquals(1, count(helper.getWritableDatabase(), indexes));
		assertFalse(logged("failed dependency"));
		helper.close();
		// Two versions up, a script whose dependency fails is skipped and logged, while the index
		// from before stays.
		helper = new DatabaseHelper(ctx, name, version + 2);
		assertEquals(1, count(helper.getWritableDatabase(), indexes));
		assertTrue(logged("will not be executed due to a failed dependency"));
		helper.close();
	}

	@Test
	public void refreshAfterMissingFeedAnswersFetchesWithoutWaitingForAConnection() throws Exception {
		ActivityController<MainActivity> main = startMain();
		ListView list = main.get().findViewById(R.id.feedview);
		server.remove("/feeds/news.rss");
		// Each refresh while the feed is missing gives two requests; the second round shows that a
		// failed fetch does not stall the next one.
		for (int i = 0; i < 2; i++) {
			int asked = server.requests("/feeds/news.rss").size();
			refresh(main.get());
			waitFor(() -> server.requests("/feeds/news.rss").size() == asked + 2); // HttpDownloader's 404, then UrlDownloader's
		}
		// Changes one row's link and title so that the list visibly changes once the fetch
		// succeeds.
		server.put("/feeds/news.rss", served("feeds/news.rss").replace("news/3", "news/4").replace("Market moves to the square", "Bridge reopens")
				.getBytes(StandardCharsets.UTF_8));
		refresh(main.get());
		waitFor(() -> MainNavigationTest.titles(list).contains("Bridge reopens"));
		// HttpDownloader (which asks for feed types) got it, not UrlDownloader after the wait for a pooled connection timed out
		List<StubServer.Request> asked = server.requests("/feeds/news.rss");
		assertTrue(asked.get(asked.size() - 1).header("Accept").startsWith("application/rss+xml"));
		close(main);
	}

	static void refresh(MainActivity main) {
		// Builds the options menu as the framework would and then selects refresh on it.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.mnu_refresh));
	}

	/** Leaves the main screen, whose onDestroy stops the app's modules. */
	void close(ActivityController<MainActivity> main) {
		main.pause().stop().destroy();
	}

	void airplane(int on) {
		Settings.Global.putInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
		ctx.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		// Idles the main looper so the broadcast is delivered before the caller reads the state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	int sessionFiles() {
		// Counts the files named session_ in the files directory.
		return ctx.getFilesDir().list((dir, n) -> n.startsWith("session_")).length;
	}

	static boolean logged(String text) {
		// Matches any message under the app's log tag that contains text; entries with no message
		// are skipped.
		return ShadowLog.getLogsForTag("CyvoTia").stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
	}

	int count(String sql) {
		return count(DatabaseHelperManager.getInstance().getHelper(ctx).getReadableDatabase(), sql);
	}

	static int count(SQLiteDatabase db, String sql) {
		try (android.database.Cursor c = db.rawQuery(sql, null)) {
			// Reads the first column of the first row, which suits single-value COUNT queries; the
			// try block closes the cursor.
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
	}
}
