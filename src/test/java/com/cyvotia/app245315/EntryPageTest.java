/*
 * Drives the entry screen against a stub feed that setUp extends with a link in one description
 * and three older items: one with a YouTube link, one with only a geo point and one with only a
 * title. Each test first starts the main screen so the feed is loaded. It then opens
 * WebViewActivity for an entry with the same extras a row tap sends. Tests check the generated
 * HTML, the intents that menu items and followed links start, the video screen's buffering,
 * controls and failures, and the map screen with a shadow geocoder. tearDown stops the app's
 * modules, because the screens built here are left undestroyed.
 */
package com.cyvotia.app245315;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.activity.MapViewActivity;
import com.cyvotia.app245315.activity.VideoViewActivityNew;
import com.cyvotia.app245315.activity.WebViewActivity;
import com.cyvotia.app245315.overlay.ItemOverlay;
import com.google.android.maps.MapView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** The entry page: page, menu, links, video and map, against the stub server. */
public class EntryPageTest extends AppTestSupport {
	/**
	 * The feed URL every page is opened with.
	 */
	static final String FEED = "http://localhost:18080/feeds/news.rss";
	/**
	 * Prefix of the entry URLs; entries are numbered 1 to 6, and 4 to 6 come from ITEMS.
	 */
	static final String NEWS = "http://localhost:18080/news/";
	static final String PAGE = "http://localhost:18080/pages/section.html";
	static final String CLIP = "http://localhost:18080/media/clip.mp4";
	/** Older than the three rows of news.rss: a YouTube entry, one with only a geo point, one with only a title. */
	static final String ITEMS = "<item><title>Tube</title><link>http://www.youtube.com/watch?v=abc</link>"
			+ "<description>Clip</description><guid>" + NEWS + "4</guid><pubDate>Sun, 01 Dec 2024 09:00:00 GMT</pubDate></item>"
			+ "<item><title>Old bridge</title><guid>" + NEWS + "5</guid><pubDate>Sat, 30 Nov 2024 09:00:00 GMT</pubDate>"
			+ "<georss:point>52.50 13.30</georss:point></item>"
			+ "<item><title>Notice</title><guid>" + NEWS + "6</guid><pubDate>Fri, 29 Nov 2024 09:00:00 GMT</pubDate></item>";

	@Before
	public void setUp() throws Exception {
		// Entry 2's description gains a plain page URL for the link tests, and the extra items go
		// in just before the channel closes.
		String rss = served("feeds/news.rss")
				.replace("along the river.", "along the river, see " + PAGE)
				.replace("</channel>", ITEMS + "</channel>");
		server.put("/feeds/news.rss", rss.getBytes(UTF_8));
	}

	@After
	public void tearDown() throws Exception {
		// Screens built in the tests are never destroyed, so the modules are stopped directly.
		stopApp();
	}

	/** The page a row tap opens for that entry. */
	static WebViewActivity page(String entryUrl) {
		// Carries the feed URL and the entry URL, the same extras a row tap sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", FEED).putExtra("entry_url", entryUrl);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	static String html(WebViewActivity page) {
		// Returns the HTML last passed to loadDataWithBaseURL, which is how the page shows its
		// content.
		return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
	}

	/** Follows a link of the page as the WebView does; returns what the page started. */
	static Intent follow(WebViewActivity page, String url) {
		WebView web = page.findViewById(R.id.feed_entry_webview);
		// True means the page handled the URL itself; a null return then means it started nothing,
		// as when no browser is installed.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		return shadowOf(page).getNextStartedActivity();
	}

	static void installBrowser() {
		// A made-up browser activity that accepts VIEW intents for http URLs, so opening a link
		// can resolve.
		ComponentName browser = new ComponentName("b", "b.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(browser);
		pm.addIntentFilterForActivity(browser, filter);
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String extras(Intent intent, String... keys) {
		// Starts with the short class name for an explicit intent, or else the action, then
		// appends each string extra in order, with null for a missing one, so a whole intent can
		// be compared in one assertEquals.
		StringBuilder sb = new StringBuilder(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName());
		for (String key : keys) {
			sb.append(' ').append(intent.getStringExtra(key));
		}
		return sb.toString();
	}

	@Test
	public void rowOpensEntryPage() throws Exception {
		// Raises the title's red value to 200 and adds CSS and JS snippets, which must appear in
		// the page in that order after main.css.
		String config = served("config/1")
				.replace("\"row_title_red\": \"0\"", "\"row_title_red\": \"200\"")
				.replace("\"news.png\"", "\"news.png\", \"css_snippet\": \"<style>.n{}</style>\", \"js_snippet\": \"<script>n=1</script>\"");
		server.put("/config/1", config.getBytes(UTF_8));
		MainActivity main = startMain().get();
		ListView list = main.findViewById(R.id.feedview);
		// Passes a row view from the adapter at position 1, the second row, which is entry 2.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(".activity.WebViewActivity " + FEED + " " + NEWS + "2", extras(intent, "url", "entry_url"));
		String html = html(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
		// The page must begin with main.css, read straight from the app's assets and wrapped in a
		// style tag.
		assertTrue(html.startsWith("<style>" + new String(Files.readAllBytes(Paths.get("src/main/assets/main.css")), UTF_8)));
		for (String part : new String[] {"</style><style>.n{}</style><script>n=1</script><style>#cyvotia-header-title {font-size:16pt;color:rgb(200,0,0)}",
				"'cyvotia-header-title'>River festival in pictures</p><p id='cyvotia-header-author'>Ben Okafor</p><p id='cyvotia-header-date'>03 Dec 2024",
				"<span>Play video</span></a><p dir=\"ltr\">Boats, music and lights along the river, see <a href=\"" + PAGE + "\">" + PAGE + "</a>"}) {
			assertTrue(part, html.contains(part));
		}
		// Entry 2 has neither a geo point nor audio, so neither link is offered; entry 1 is the
		// one with audio.
		assertFalse(html.contains("showmap://") || html.contains("playaudio://"));
		assertTrue(html(page(NEWS + "1")).contains("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>Play audio</span></a><p>The new town hall"));
	}

	@Test
	public void menuSharesOpensLinkAndGoesBack() {
		startMain();
		WebViewActivity page = page(NEWS + "2");
		// The chooser wraps a SEND intent whose title and text carry the entry's title and link.
		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_share));
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND + " Share River festival in pictures " + NEWS + "2 (shared from Cyvotia News)",
				extras(chooser.getParcelableExtra(Intent.EXTRA_INTENT), Intent.EXTRA_TITLE, Intent.EXTRA_TEXT));
		shadowOf(page).clickMenuItem(R.id.mnu_link);
		// With no activity able to open links, the menu item shows an alert naming the link.
		assertEquals("The link could not be opened: " + NEWS + "2", alert());
		installBrowser();
		shadowOf(page).clickMenuItem(R.id.mnu_link);
		assertEquals(NEWS + "2", shadowOf(page).getNextStartedActivity().getDataString());
		// Back starts MainActivity explicitly and finishes the page.
		page.onBackPressed();
		assertEquals(".activity.MainActivity", extras(shadowOf(page).getNextStartedActivity()));
		assertTrue(page.isFinishing());
	}

	@Test
	public void linksOpenOutsideVideoAndMap() {
		startMain();
		WebViewActivity page = page(NEWS + "3");
		assertTrue(html(page).contains("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>Show map</span></a>"));
		// Entry 3's point and title reach the map screen as the lat, long and caption extras.
		assertEquals(".activity.MapViewActivity 52.52 13.40 Market moves to the square", extras(follow(page, "showmap://x"), "lat", "long", "caption"));
		// A followed http link with no browser starts nothing and shows an alert without the URL,
		// unlike the menu's alert.
		assertNull(follow(page, PAGE));
		assertEquals("The link could not be opened", alert());
		installBrowser();
		assertEquals(PAGE, follow(page, PAGE).getDataString());
		// Entry 2's video link opens the video screen with the clip URL.
		assertEquals(".activity.VideoViewActivityNew " + CLIP, extras(follow(page(NEWS + "2"), "playvideo://x"), "url"));

		// An entry whose link is a YouTube page opens that page at once instead of staying on the
		// entry.
		assertEquals("http://www.youtube.com/watch?v=abc", shadowOf(page(NEWS + "4")).getNextStartedActivity().getDataString());
		WebViewActivity bridge = page(NEWS + "5");
		// An entry with only a geo point goes straight to the map screen.
		Intent map = shadowOf(bridge).getNextStartedActivity();
		assertEquals(".activity.MapViewActivity 52.50 13.30 Old bridge", extras(map, "lat", "long", "caption"));
		// Once the map screen returns RESULT_OK, the page finishes.
		shadowOf(bridge).receiveResult(map, Activity.RESULT_OK, null);
		assertTrue(bridge.isFinishing());
	}

	@Test
	public void entryWithoutContentShowsItsHeader() {
		startMain();
		WebViewActivity page = page(NEWS + "6");
		// An entry with only a title stays open and shows its header.
		assertFalse(page.isFinishing());
		assertTrue(html(page).contains("<p id='cyvotia-header-title'>Notice</p>"));
	}

	@Test
	public void videoBuffersPlaysSeeksAndFades() {
		startMain();
		Intent intent = follow(page(NEWS + "2"), "playvideo://x");
		ActivityController<VideoViewActivityNew> controller = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup();
		VideoViewActivityNew video = controller.get();
		VideoView surface = video.findViewById(R.id.video_surface);
		assertEquals(CLIP, shadowOf(surface).getVideoURIString());
		// The loading dialog the video screen shows while the clip prepares.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Robolectric's VideoView has no player: give it one, buffered 5 %
		shadowOf(surface).setDuration(8000);
		ReflectionHelpers.setField(surface, "mMediaPlayer", new MediaPlayer());
		ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 5);
		shadowOf(surface).getOnPreparedListener().onPrepared(null);
		// With 5 % buffered the dialog must read 50%; raising the buffer to 20 % then closes it.
		waitFor(() -> "Buffering... 50%".equals(String.valueOf(shadowOf(dialog).getMessage())));
		ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 20);
		waitFor(() -> !dialog.isShowing());
		ImageButton play = video.findViewById(R.id.btn_video_play);
		// Puts the playing state and the button's drawable resource in one string: while playing,
		// the button shows the pause icon.
		assertEquals("true " + R.drawable.pause_icon, surface.isPlaying() + " " + shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals("false " + R.drawable.play_icon, surface.isPlaying() + " " + shadowOf(play.getDrawable()).getCreatedFromResId());

		SeekBar bar = video.findViewById(R.id.video_progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		bar.setProgress(25);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// 25 on the bar for an 8000 ms clip lands at 2000 ms, which means the bar's range is 0 to
		// 100.
		assertEquals(2000, surface.getCurrentPosition());
		play.performClick();
		assertTrue(surface.isPlaying());

		View controls = video.findViewById(R.id.video_controls);
		// While playing, the controls start fading on their own, and one second later they are
		// gone.
		waitFor(() -> controls.getAnimation() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, controls.getVisibility());
		// A touch on the video surface brings the controls back.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controls.getVisibility());

		// On completion the position returns to 0 and the play icon shows again.
		shadowOf(surface).getOnCompletionListener().onCompletion(null);
		assertEquals("0 " + R.drawable.play_icon, surface.getCurrentPosition() + " " + shadowOf(play.getDrawable()).getCreatedFromResId());
		controller.pause().stop().destroy();

		VideoViewActivityNew failed = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup().get();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		// An error during preparation closes the loading dialog and shows an alert.
		shadowOf((VideoView) failed.findViewById(R.id.video_surface)).getOnErrorListener().onError(null, 1, 0);
		assertFalse(loading.isShowing());
		assertEquals("The video could not be played.", alert());
		VideoViewActivityNew cancelled = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup().get();
		// Cancelling the loading dialog finishes the video screen; the looper is idled so the
		// cancel listener runs.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
	}

	/** The device's geocoder: one address for any point; keeps the point asked. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Holds the last point asked for; the shadow is active only in the map test, through its
		 * Config annotation.
		 */
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// Joins the coordinates with Java's default double formatting, so 13.40 is recorded as
			// 13.4.
			asked = lat + " " + lon;
			Address a = new Address(Locale.US);
			a.setFeatureName("Market");
			a.setAddressLine(0, "Main Square 1");
			a.setLocality("Cyvotia");
			return Collections.singletonList(a);
		}
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void mapShowsPointAndFindsAddress() {
		startMain();
		Intent intent = follow(page(NEWS + "3"), "showmap://x");
		ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class, intent).setup();
		MapView map = controller.get().findViewById(R.id.feed_map_view);
		// The map centre is stored in micro-degrees: 52.52 becomes 52520000 and 13.40 becomes
		// 13400000.
		assertEquals("52520000 13400000", map.getMapCenter().getLatitudeE6() + " " + map.getMapCenter().getLongitudeE6());
		ItemOverlay overlay = (ItemOverlay) map.getOverlays().get(0);
		// A single overlay holding a single item titled with the entry's title.
		assertEquals("1 1 Market moves to the square", map.getOverlays().size() + " " + overlay.size() + " " + overlay.getItem(0).getTitle());

		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.mnu_find_address));
		assertEquals("52.52 13.4", CityGeocoder.asked);
		Intent geo = shadowOf(controller.get()).getNextStartedActivity();
		// The feature, address line and locality are joined with spaces into the q part of a geo:
		// URI.
		assertEquals(Intent.ACTION_VIEW + " geo:0,0?q=Market Main Square 1 Cyvotia", geo.getAction() + " " + geo.getDataString());
		controller.pause().stop().destroy();
	}
}
