/*
 * Robolectric tests of the banner ad on the main screen, the entry web screen and the page tab
 * screen, for each configured ad_type and for none. Each test rewrites the served config through
 * useAdType and starts each screen from the intent the app itself fires. It reads the activity's
 * private adView field by reflection. banner checks the marker layout, ends a WebView ad's page
 * load by hand and matches the view type, while assertNoAd checks that no ad view was made.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.activity.WebViewActivity;
import com.cyvotia.app245315.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTestSupport {
	/** The live config with its "ad_type": "custom" entry replaced. */
	void useAdType(String adTypeEntry) throws Exception {
		// An empty adTypeEntry removes ad_type from the config, as the last test relies on.
		serveConfig("\"ad_type\": \"custom\",", adTypeEntry);
	}

	static View adView(Activity activity, String field) throws Exception {
		// getDeclaredField looks only at the activity's own class, so the field must be declared
		// there and not in a superclass; a missing field throws NoSuchFieldException.
		Field f = activity.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (View) f.get(activity);
	}

	/** Robolectric's WebView never finishes a page by itself: the host tells the installed client. */
	static void finishPage(View ad) {
		if (ad instanceof WebView) {
			WebView web = (WebView) ad;
			// Passing the last loaded url gives the app's client the same call it would get after
			// a real load.
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		}
	}

	/** Checks that the screen shows the loaded banner of that type in its marker, and returns it. */
	static View banner(Activity activity, String field, int marker, String type) throws Exception {
		View ad = adView(activity, field);
		ViewGroup layout = activity.findViewById(marker);
		// A custom ad joins its marker only when its page finishes, so it has no child yet; the
		// other ad types are added at once.
		assertEquals(type.equals("custom") ? 0 : 1, layout.getChildCount());
		finishPage(ad);
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertSame(ad, layout.getChildAt(0));
		if (type.equals("debug")) {
			assertEquals(R.drawable.banner, shadowOf(((ImageView) ad).getDrawable()).getCreatedFromResId());
		} else if (type.equals("custom")) {
			assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf((WebView) ad).getLastLoadedUrl());
		} else {
			assertEquals("demo-ad", ((MMAdView) ad).getApid());
		}
		return ad;
	}

	@Test
	public void eachAdTypeShowsItsBannerOnEachScreenUntilLeft() throws Exception {
		for (String type : new String[] {"debug", "custom", "millennial"}) {
			useAdType("\"ad_type\": \"" + type + "\",");
			ActivityController<MainActivity> main = startMain();
			View mainAd = banner(main.get(), "adView", R.id.ad_marker, type);

			ListView list = main.get().findViewById(R.id.feedview);
			// Row 0 opens the first feed item; Robolectric does not launch the started intent, so
			// the test replays it into a WebViewActivity by hand.
			list.performItemClick(null, 0, 0);
			Intent entry = shadowOf(main.get()).getNextStartedActivity();
			ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, entry).setup();
			View webAd = banner(web.get(), "adView", R.id.web_ad_marker, type);
			web.pause().stop().destroy();
			// Destroying a screen must detach its ad view from the layout.
			assertNull(webAd.getParent());

			ListView sections = main.get().findViewById(R.id.section_list);
			// Section 2 is the page section, which starts PhoneGapTabActivity.
			sections.performItemClick(null, 2, 2);
			Intent page = shadowOf(main.get()).getNextStartedActivity();
			ActivityController<PhoneGapTabActivity> tab = Robolectric.buildActivity(PhoneGapTabActivity.class, page).setup();
			View tabAd = banner(tab.get(), "adView", R.id.ad_marker, type);
			tab.pause().stop().destroy();
			assertNull(tabAd.getParent());

			main.pause().stop().destroy();
			assertNull(mainAd.getParent());
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void refreshAndSectionChangeReloadTheAdAndCustomAdLinksOpenOutside() throws Exception {
		useAdType("\"ad_type\": \"millennial\",");
		ActivityController<MainActivity> main = startMain();
		MMAdView ad = (MMAdView) adView(main.get(), "adView");
		Map<String, String> meta = ReflectionHelpers.getField(ad, "metaMap");
		// The ad asks for the full screen width in pixels, and the xhdpi qualifier fixes that
		// width.
		assertEquals(String.valueOf(main.get().getResources().getDisplayMetrics().widthPixels), meta.get("width"));
		// The ad call count goes to 1 on start, 2 after refresh and 3 after changing section.
		assertEquals(1, ad.getAdCalls());
		shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);
		assertEquals(2, ad.getAdCalls());
		View progress = main.get().findViewById(R.id.slider_progress);
		// Waits until the refresh's progress view is gone before changing section.
		waitFor(() -> progress.getVisibility() == View.GONE);
		ListView sections = main.get().findViewById(R.id.section_list);
		sections.performItemClick(null, 2, 2);
		assertEquals(3, ad.getAdCalls());
		Intent page = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<PhoneGapTabActivity> tab = Robolectric.buildActivity(PhoneGapTabActivity.class, page).setup();
		MMAdView tabAd = (MMAdView) adView(tab.get(), "adView");
		ListView tabSections = tab.get().findViewById(R.id.section_list);
		tabSections.performItemClick(null, 0, 0);
		// The tab's own ad loads once at start and once more when a section is picked there, and
		// that pick also finishes the tab.
		assertEquals(2, tabAd.getAdCalls());
		assertTrue(tab.get().isFinishing());
		tab.pause().stop().destroy();
		main.pause().stop().destroy();

		// custom: leaving a screen before its ad has loaded, then a link in the shown ad
		useAdType("\"ad_type\": \"custom\",");
		main = startMain();
		ListView list = main.get().findViewById(R.id.feedview);
		list.performItemClick(null, 0, 0);
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		assertTrue(adView(web.get(), "adView") instanceof WebView);
		// Destroying the web screen before its custom ad page finished must not break the main
		// screen's ad.
		web.pause().stop().destroy();
		WebView mainAd = (WebView) adView(main.get(), "adView");
		finishPage(mainAd);
		String link = "http://localhost:18080/pages/ad.html";
		// true means the app's client takes the link and starts an ACTION_VIEW intent for it,
		// instead of loading it inside the ad.
		assertTrue(shadowOf(mainAd).getWebViewClient().shouldOverrideUrlLoading(mainAd, link));
		Intent out = shadowOf(main.get()).getNextStartedActivity();
		// Action and url are joined in one string, so a failure shows both.
		assertEquals(Intent.ACTION_VIEW + " " + link, out.getAction() + " " + out.getDataString());
		main.pause().stop().destroy();
	}

	@Test
	public void withoutAdTypeNoAdViewIsMadeAndScreensWork() throws Exception {
		useAdType("");
		ActivityController<MainActivity> main = startMain();
		assertFalse(SystemManager.getInstance().getAdsComponent().isEnabled());
		assertNoAd(main.get(), "adView", R.id.ad_marker);
		shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);
		View progress = main.get().findViewById(R.id.slider_progress);
		waitFor(() -> progress.getVisibility() == View.GONE);

		ListView list = main.get().findViewById(R.id.feedview);
		list.performItemClick(null, 0, 0);
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		assertNoAd(web.get(), "adView", R.id.web_ad_marker);
		WebView entry = web.get().findViewById(R.id.feed_entry_webview);
		// Entry content still loads with ads off.
		assertTrue(shadowOf(entry).getLastLoadDataWithBaseURL().data.contains("The weekly market"));
		web.pause().stop().destroy();

		ListView sections = main.get().findViewById(R.id.section_list);
		sections.performItemClick(null, 2, 2);
		ActivityController<PhoneGapTabActivity> tab = Robolectric.buildActivity(PhoneGapTabActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		assertNoAd(tab.get(), "adView", R.id.ad_marker);
		// The tab screen still sets its title text.
		assertEquals("Page", ((TextView) tab.get().findViewById(R.id.slider_text)).getText().toString());
		tab.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	static void assertNoAd(Activity activity, String field, int marker) throws Exception {
		assertNull(adView(activity, field));
		ViewGroup layout = activity.findViewById(marker);
		// GONE and zero children are compared as one string, so the failure message shows both
		// values.
		assertEquals(View.GONE + " 0", layout.getVisibility() + " " + layout.getChildCount());
	}
}
