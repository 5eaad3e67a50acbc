/*
 * Drives the main screen's html section into PhoneGapTabActivity, then checks what that screen
 * embeds and what picking a section in it sends back. setUp clicks the drawer row on MainActivity,
 * keeps the intent it started for a result, and builds the tab screen from that same intent, so a
 * later result can be fed back to main with receiveResult. The EmbeddingHost shadow takes over
 * LocalActivityManager's startActivity and getActivity, so a nested child started under an id can
 * be fetched again by that id. Each test's teardown destroys the tab screen before the main
 * screen.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.phonegap.PhoneGapActivity;
import com.cyvotia.app245315.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app245315.phonegap.PhoneGapTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The html section's screen (PhoneGapTabActivity) and a section picked in it. */
@Config(shadows = HtmlSectionTest.EmbeddingHost.class)
public class HtmlSectionTest extends AppTestSupport {

	/**
	 * The host's part of embedding: Android's ActivityThread launches a LocalActivityManager's
	 * child, which Robolectric's ActivityThread cannot; here the child is built by Robolectric and
	 * its window handed back, as LocalActivityManager.startActivity does.
	 */
	@Implements(LocalActivityManager.class)
	public static class EmbeddingHost {
		/**
		 * Children are keyed by the id given to startActivity. Robolectric makes one shadow per
		 * LocalActivityManager, so the tab screen and the activity group each keep their own map.
		 */
		private final Map<String, Activity> children = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// The class comes from the intent's component name, so an intent without an explicit
			// component fails here.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The child goes through create, start, postCreate and resume before it is returned,
			// so its content view and any children it starts already exist when the caller reads
			// the window. Starting an id again replaces the stored activity.
			Activity child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
			children.put(id, child);
			return child.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Gives null for an id that was never started through this manager.
			return children.get(id);
		}
	}

	ActivityController<MainActivity> mainScreen;
	MainActivity main;
	ActivityController<PhoneGapTabActivity> tab;
	Intent opened;

	@Before
	public void setUp() throws Exception {
		mainScreen = startMain();
		main = mainScreen.get();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		sections.performItemClick(null, 2, 2); // Page, type html
		// MainActivity opens the html section for a result, so the request code and intent are
		// kept; the tests answer main later against this same intent.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(9001, started.requestCode);
		opened = started.intent;
		assertEquals(PhoneGapTabActivity.class.getName(), opened.getComponent().getClassName());
		// setup() runs the whole launch lifecycle, so the tab screen's views and its tab host are
		// ready when a test starts.
		tab = Robolectric.buildActivity(PhoneGapTabActivity.class, opened).setup();
	}

	@After
	public void tearDown() {
		tab.pause().stop().destroy();
		mainScreen.pause().stop().destroy();
	}

	@Test
	public void htmlModuleShowsItsPage() {
		PhoneGapTabActivity screen = tab.get();
		assertEquals("Page", ((TextView) screen.findViewById(R.id.slider_text)).getText().toString());
		TabHost tabs = screen.getTabHost();
		TabHost.TabSpec spec = shadowOf(tabs).getCurrentTabSpec();
		// The current tab's tag also serves as the id under which EmbeddingHost stores the group,
		// and it is used that way below.
		assertEquals("PhoneGapActivityGroup", spec.getTag());
		// Robolectric's TabHost keeps the spec and starts nothing; TabHost starts an Intent tab like this.
		screen.getLocalActivityManager().startActivity(spec.getTag(), shadowOf(spec).getContentAsIntent());
		PhoneGapActivityGroup group = (PhoneGapActivityGroup) screen.getLocalActivityManager().getActivity(spec.getTag());
		// The group has its own LocalActivityManager, so through the same shadow it started
		// PhoneGapActivity under that id.
		PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getActivity("PhoneGapActivity");
		// The WebView is the first child of the page's content frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("http://localhost:18080/pages/section.html", shadowOf(web).getLastLoadedUrl());
		// Shows that the group embedded the page by putting the window EmbeddingHost returned, the
		// page's decor view, into its own content frame.
		assertEquals(page.getWindow().getDecorView(), ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void pickedSectionOpensInMainAndBackLeaves() {
		PhoneGapTabActivity screen = tab.get();
		ListView sections = (ListView) screen.findViewById(R.id.section_list);
		assertEquals(4, count(sections));
		sections.performItemClick(null, 1, 1); // Photos, an album
		// Picking a section finishes the html screen with result code 1 and an intent naming the
		// pick. Main then acts on that pick.
		assertTrue(screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
		// Hands that result to main under the intent from setUp, as the system does when the
		// screen returns.
		shadowOf(main).receiveResult(opened, 1, shadowOf(screen).getResultIntent());
		GridView album = (GridView) main.findViewById(R.id.albumview);
		ViewFlipper shown = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		// The album loads off the main thread, so waitFor polls until the grid has rows and the
		// flipper shows it.
		waitFor(() -> count(album) > 0 && shown.getCurrentView() == album);
		assertEquals(1, server.requests("/feeds/album.rss").size());

		// Back leaves the html screen with no pick: the main screen keeps the album.
		tab.pause().stop().destroy();
		// The first screen has finished, so a new one is built from the same intent to test back.
		tab = Robolectric.buildActivity(PhoneGapTabActivity.class, opened).setup();
		tab.get().onBackPressed();
		assertTrue(tab.get().isFinishing());
		// The result code and intent that back left are passed to main unchanged. Main must then
		// keep its album view.
		shadowOf(main).receiveResult(opened, shadowOf(tab.get()).getResultCode(), shadowOf(tab.get()).getResultIntent());
		waitFor(() -> true);
		assertEquals(album, shown.getCurrentView());
	}
}
