/*
 * Starts MainActivity against the served config and feeds, then checks the header title, the four
 * sections, the first of three feed rows and the slider text. It then closes that activity, makes
 * /feeds/news.rss unavailable on the server and starts again, expecting the same rows, which
 * therefore cannot come from that feed. A second test times how long SplashActivity takes to start
 * its next activity once a splash_url is configured, and a third checks EmptyActivity's content
 * view.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvotia.app245315.activity.EmptyActivity;
import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.activity.SplashActivity;
import com.cyvotia.app245315.config.ModuleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestSupport {
	@Test
	public void startShowsFirstFeedThenFromDatabase() throws Exception {
		ActivityController<MainActivity> first = startMain();
		MainActivity main = first.get();
		assertEquals("Cyvotia News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		assertEquals(4, count(sections));
		assertEquals("Photos", ((ModuleInfo) sections.getAdapter().getItem(1)).getName());
		ListView list = (ListView) main.findViewById(R.id.feedview);
		assertEquals(3, count(list));
		// A null convertView means no recycled row is reused, so the adapter makes a new row for
		// item 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Market moves to the square|The weekly market is held on the main square from now on.|Clara Diaz",
				text(row, R.id.entryTitle) + "|" + text(row, R.id.entryDescription) + "|" + text(row, R.id.authorName));
		// Only the date at the start of the pubDate text is checked; whatever follows it is not.
		assertTrue(text(row, R.id.pubDate).startsWith("04 Dec 2024"));
		View section = sections.getAdapter().getView(1, null, sections);
		assertEquals("Photos", text(section, R.id.sectionName));
		assertNotNull(((ImageView) section.findViewById(R.id.sectionIcon)).getDrawable());
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

		// The first activity is paused, stopped and destroyed before the feed is removed and a
		// second MainActivity is built.
		first.pause().stop().destroy();
		server.remove("/feeds/news.rss");
		MainActivity again = startMain().get();
		ListView list2 = (ListView) again.findViewById(R.id.feedview);
		assertEquals(3, count(list2));
		assertEquals("Market moves to the square", text(list2.getAdapter().getView(0, null, list2), R.id.entryTitle));
	}

	@Test
	public void splashShowsUntilTheStoredHomeFeedIsIn() throws Exception {
		// The replacement is the searched text with a splash_url entry in front of it.
		serveConfig("\"display_name\"", "\"splash_url\": \"http://localhost:18080/pages/section.html\", \"display_name\"");
		startMain();
		// The clock starts before the splash is built, so the 5 s bound covers its setup as well
		// as the wait.
		long started = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(((ViewGroup) shadowOf(splash).getContentView()).getChildAt(1) instanceof ProgressBar);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// splash.max.ms is 10 s: the splash leaves as soon as its feed is in.
		assertTrue(System.currentTimeMillis() - started < 5000);
	}

	@Test
	public void emptyActivityShowsItsLayout() {
		EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		assertTrue(shadowOf(empty).getContentView() instanceof LinearLayout);
	}

	/**
	 * findViewById gives null for an id the view lacks, so the call then throws a
	 * NullPointerException instead of returning empty text.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
