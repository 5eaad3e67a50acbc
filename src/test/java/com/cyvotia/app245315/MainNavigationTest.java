/*
 * Exercises MainActivity against the stub server: the sections drawer and what each row opens,
 * menu refresh, back navigation, error views for missing and malformed feeds, and the slider's
 * progress texts. Each test builds a config from the served one, may edit its modules, and stores
 * it at /config/1 before start() launches the activity. Helpers drive the activity directly: menu
 * inflates a RoboMenu and selects an item, openSection clicks a drawer row, shown reads the
 * flipper's current child and sliderText reads the slider label. Offline is simulated by clearing
 * the ConnectivityManager's active network.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.messagepostage.MessagePostageActivity;
import com.cyvotia.app245315.phonegap.PhoneGapTabActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The main screen's jobs: sections drawer, refresh, back, error views, slider progress texts. */
public class MainNavigationTest extends AppTestSupport {
	/**
	 * Null when a test has already destroyed the activity itself, so tearDown skips it.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** The stub server's config without an ad_type (AdsTest covers the ads), for a test to change. */
	static JSONObject config() throws Exception {
		// Parsed into a new JSONObject on every call, so one test's edits never reach another.
		JSONObject config = new JSONObject(served("config/1"));
		config.getJSONObject("configuration").remove("ad_type");
		return config;
	}

	void start(JSONObject config) {
		// Replaces what the stub server serves at /config/1 before the activity is started.
		server.put("/config/1", config.toString().getBytes(StandardCharsets.UTF_8));
		controller = startMain();
		main = controller.get();
	}

	@Test
	public void sectionsMenuOpensDrawerAndSectionOpensItsModule() throws Exception {
		start(config());
		SlidingDrawer drawer = main.findViewById(R.id.slider);
		assertTrue(menu(R.id.mnu_sections));
		// Advances the main looper two seconds of virtual time so the drawer can finish opening
		// before isOpened is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(drawer.isOpened());

		// Drawer rows in this config: 0 is News (a feed), 1 is Photos (an album), 2 is Page (html)
		// and 3 opens the message form.
		openSection(1);
		assertFalse(drawer.isOpened());
		waitFor(() -> shown() == R.id.albumview && count(main.findViewById(R.id.albumview)) == 3);
		assertEquals("Photos", sliderText());

		openSection(0);
		waitFor(() -> shown() == R.id.feedview && "News".equals(sliderText()));
		assertEquals(3, count(main.findViewById(R.id.feedview)));

		openSection(2);
		// The html and message rows start other activities instead of flipping main's views.
		// getNextStartedActivity returns those intents in order.
		Intent html = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
		assertEquals("Page", html.getStringExtra("section"));

		openSection(3);
		Intent message = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("http://localhost:18080/message", message.getStringExtra("com.cyvotia.app245315.UiExtra.URI"));
	}

	@Test
	public void refreshShowsServerChangesAndNoConnectionDialog() throws Exception {
		start(config());
		String news = served("feeds/news.rss");
		// Item 3's link and title are swapped in the served feed. After a refresh the new title
		// shows, the old one is gone, and the count stays 3.
		server.put("/feeds/news.rss", news.replace("news/3", "news/4").replace("Market moves to the square", "Bridge reopens")
				.getBytes(StandardCharsets.UTF_8));
		assertTrue(menu(R.id.mnu_refresh));
		ListView list = main.findViewById(R.id.feedview);
		waitFor(() -> titles(list).contains("Bridge reopens"));
		assertEquals(3, count(list));
		assertFalse(titles(list).contains("Market moves to the square"));
		// Reads the stored row for the old item 3 url straight from the Entity table through the
		// app's DAO. Its status column must be "1" after the refresh.
		String[] status = SystemManager.getInstance().getDatabaseComponent().getHelper().getDao(Entity.class)
				.queryRaw("SELECT status FROM Entity WHERE url = ?", "http://localhost:18080/news/3").getResults().get(0);
		assertEquals("1", status[0]);

		setNetwork(false);
		Rect icon = new Rect();
		assertTrue(main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon));
		// A down event at the centre of the refresh icon's on-screen rectangle is sent to the
		// whole slider, so it reaches the icon through the slider's own touch handling.
		main.findViewById(R.id.slider).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backReopensPreviousSectionThenLeaves() throws Exception {
		start(config());
		openSection(1);
		waitFor(() -> shown() == R.id.albumview && count(main.findViewById(R.id.albumview)) == 3);
		// The first back returns from Photos to the previous section, News. The second back, with
		// no earlier section, finishes the activity.
		main.onBackPressed();
		waitFor(() -> shown() == R.id.feedview && "News".equals(sliderText()));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loadEndingAfterTheScreenIsLeftIsDropped() throws Exception {
		start(config());
		server.stop();
		assertTrue(menu(R.id.mnu_refresh));
		// Polls up to 200 × 50 ms = 10 s until the failing load has queued message 10007 on main's
		// handler.
		for (int i = 0; i < 200 && !main.getHandler().hasMessages(10007); i++) {
			Thread.sleep(50);
		}
		assertTrue(main.getHandler().hasMessages(10007));
		// Destroys the activity while that message is still queued, then idles the looper so it is
		// delivered afterwards. The test passes if nothing throws. Clearing controller keeps
		// tearDown from destroying it twice.
		controller.pause().stop().destroy();
		controller = null;
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void failingFeedsShowErrorViewsAndFailedRefreshADialog() throws Exception {
		JSONObject config = config();
		JSONArray modules = config.getJSONArray("modules");
		// Modules 2 and 3 become rss feeds: one at a path the server lacks, one serving plain
		// text. Rows 2 and 3 therefore show the not-found and bad-feed errors.
		modules.getJSONObject(2).getJSONObject("fields").put("url", "http://localhost:18080/feeds/missing.rss").put("type", "rss");
		modules.getJSONObject(3).getJSONObject("fields").put("url", "http://localhost:18080/feeds/bad.rss").put("type", "rss");
		server.put("/feeds/bad.rss", "this is no feed".getBytes(StandardCharsets.UTF_8));
		start(config);
		TextView error = main.findViewById(R.id.error_text);

		openSection(2);
		waitFor(() -> shown() == R.id.errorview);
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), error.getText().toString());
		assertEquals("Aw Snap!", sliderText());

		openSection(3);
		waitFor(() -> main.getString(R.string.RESULT_FAIL_BAD_FEED).equals(error.getText().toString()));
		assertEquals("Aw Snap!", sliderText());

		// Offline, reopening row 2 puts the connection message in the same error view instead.
		setNetwork(false);
		openSection(2);
		waitFor(() -> "No Internet Connection".equals(error.getText().toString()));
		assertEquals(R.id.errorview, shown());

		setNetwork(true);
		// The missing feed is still configured, so the refresh ends in an alert with the not-found
		// text.
		menu(R.id.mnu_refresh);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void sliderShowsProgressTextsThenTitle() throws Exception {
		start(config());
		List<String> texts = new ArrayList<>();
		((TextView) main.findViewById(R.id.slider_text)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				texts.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		menu(R.id.mnu_refresh);
		// 0 is View.VISIBLE. The refresh icon showing again ends the sequence being checked.
		waitFor(() -> main.findViewById(R.id.slider_refresh).getVisibility() == 0);
		// The three Updating steps are per stored entry of three: 1/3 gives 33%, 2/3 gives 67%,
		// 3/3 gives 100%. The section title follows.
		assertEquals("[Connecting..., Downloading..., Downloading...100%, Saving..., Updating...33%, Updating...67%, Updating...100%, News]",
				texts.toString());
	}

	/** Picks an item of the options menu that the activity inflates. */
	boolean menu(int id) {
		RoboMenu menu = new RoboMenu(main);
		// onCreateOptionsMenu must return true and inflate the items that findItem looks up.
		assertTrue(main.onCreateOptionsMenu(menu));
		// Returns whether the activity handled the item.
		return main.onOptionsItemSelected(menu.findItem(id));
	}

	void openSection(int position) {
		ListView sections = main.findViewById(R.id.section_list);
		// No row view is passed; the position is also used as the row id.
		sections.performItemClick(null, position, position);
	}

	int shown() {
		// Returns the resource id of the flipper's current child, which the tests compare with
		// R.id values.
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	String sliderText() {
		return ((TextView) main.findViewById(R.id.slider_text)).getText().toString();
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			// Builds each row from the adapter with no recycled view and reads its entryTitle
			// text.
			titles.add(StartTest.text(list.getAdapter().getView(i, null, list), R.id.entryTitle));
		}
		return titles;
	}

	void setNetwork(boolean up) {
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info reads as offline. Otherwise a connected Wi-Fi network is
		// reported.
		shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
