/*
 * Shows one feed entry, looked up in the feed store by the url and entry_url extras. It returns to
 * the main activity when the feed or entry is missing or set-up fails. A YouTube watch link opens
 * through LinkUtils, and an entry with only a geo point opens MapViewActivity; both use request
 * code 9000, so this screen finishes when they return. Otherwise it builds one HTML page from the
 * inlined main.css, the module's CSS and JS snippets, a styled header, custom-scheme media buttons
 * and the linkified content. The page loads with the feed's base URL. A MediaLinkWebViewClient
 * gets the callbacks for those buttons, and handleMessage moves the audio bar's seek bar.
 */
package com.cyvotia.app245315.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.config.ModuleInfo;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.FeedHelper;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.link.LinkUtils;
import com.cyvotia.app245315.link.MediaLinkWebViewClient;
import com.cyvotia.app245315.media.audio.AudioController;
import com.cyvotia.app245315.util.DateFormats;
import com.cyvotia.app245315.util.DialogUtils;
import com.cyvotia.app245315.util.StreamUtils;
import com.cyvotia.app245315.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Web view for a feed entry. Shows a header, media buttons and the
 * linkified content of the entry.
 */
public class WebViewActivity extends BaseActivity {
	private String feedUrl;

	private String entryUrl;

	private WebView webView;

	private LinkUtils linkHelper;

	private final FeedHelper feedStore = new FeedHelper();

	// the object that is being displayed
	Entity entry;

	/**
	 * Guards showAudioBar and hideAudioBar so each animates only on a real change of state.
	 */
	boolean audioShown = false;
	boolean audioSeeking = false;
	SeekBar audioProgress = null;
	AudioController audioPlayer;

	/** Ad view injected into the page, if ads are enabled. */
	View adView;

	/**
	 * Transitions audio bar onto the screen. Does nothing if already shown.
	 */
	final void showAudioBar() {
		// Requires audioPlayer, which startAudio sets; progress tracking runs only while the bar
		// is shown.
		View player = findViewById(R.id.audio_player);
		if (!this.audioShown) {
			// Brought to the front before it becomes visible so the bar slides down over its
			// siblings.
			player.getParent().bringChildToFront(player);
			player.setVisibility(View.VISIBLE);

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_down);
			animation.setFillAfter(true);
			player.startAnimation(animation);

			audioShown = true;
			audioPlayer.startProgressTracking();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setContentView(R.layout.feed_web_view);
			// Core components and the database are started before the feed store and config are
			// read below.
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseComponent().start(this);

			this.webView = (WebView) this.findViewById(R.id.feed_entry_webview);
			this.linkHelper = new LinkUtils();

			WebSettings webSettings = webView.getSettings();
			// JavaScript is on so any module JS snippet appended to the page can run.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginsEnabled(true);

			webSettings.setGeolocationEnabled(true);

			this.feedUrl = this.getIntent().getExtras().getString("url");
			this.entryUrl = this.getIntent().getExtras()
					.getString("entry_url");

			LoggingModule.getLogger().info(
					"Loading entry for URL " + entryUrl);

			Feed feed = SystemManager.getInstance().getFeedComponent()
					.getFeedStore().findFeed(this.feedUrl);
			if (feed != null) {

				this.entry = SystemManager.getInstance().getFeedComponent()
						.getFeedStore().findEntry(feed.getUrl(), entryUrl);
				if (entry != null) {
					Entity item = entry;
					boolean showWebPage = true;

					// if it's youtube - start youtube view
					if (!StringUtils.isBlankOrNull(item.getLink())
							&& item.getLink().toLowerCase()
									.contains("http://www.youtube.com/watch")) {
						// The match is on the lowercased link, so an upper-case form of the same
						// prefix is caught, while an https link falls through to the page. Even if
						// buildViewIntent returns null, the page stays unshown.
						showWebPage = false;
						Intent intent = LinkUtils.buildViewIntent(
								WebViewActivity.this, item.getLink());

						if (intent != null) {
							startActivityForResult(intent, 9000);
						}
					}

					// if it's a geo point without content - start map view
					if (showWebPage
							&& !StringUtils.isBlankOrNull(item.getGeoPointLat())
							&& StringUtils.isBlankOrNull(item.getContent())) {
						// Only reached when the entry was not sent to YouTube. A non-blank
						// latitude with blank content counts as map-only, and the longitude extra
						// is passed as is.
						showWebPage = false;
						Intent intent = new Intent(this, MapViewActivity.class);
						intent.putExtra("lat", item.getGeoPointLat());
						intent.putExtra("long", item.getGeoPointLong());
						intent.putExtra("caption", item.getTitle());
						startActivityForResult(intent, 9000);
					}

					// display web page
					if (showWebPage) {
						// if there is playable audio, set up the audio bar
						if (!StringUtils.isBlankOrNull(entry
								.getPlayableAudioUrl())) {
							// Audio is wired before the page is built. If startAudio fails, it
							// reports the error and returns false, and the page is still built.
							startAudio(entryUrl);
						}

						StringBuilder text = new StringBuilder();

						text.append("<style>");
						// All three header styles use the configured row title colour and differ
						// only in font size; the ids match the paragraphs written below.
						text.append("#cyvotia-header-title {font-size:16pt;color:")
								.append(SystemManager.getInstance()
										.getConfigComponent().getConfig()
										.getHeader().getRowTitleRgb()).append("}");
						text.append("#cyvotia-header-author {font-size:12pt;color:")
								.append(SystemManager.getInstance()
										.getConfigComponent().getConfig()
										.getHeader().getRowTitleRgb()).append("}");
						text.append("#cyvotia-header-date {font-size:10pt;color:")
								.append(SystemManager.getInstance()
										.getConfigComponent().getConfig()
										.getHeader().getRowTitleRgb()).append("}");

						text.append("</style>");

						if (!StringUtils.isBlankOrNull(item.getTitle())) {
							// Title and author are HTML-escaped so markup in them shows as text;
							// the date comes from DateFormats and is appended as is.
							text.append(
									"<p id='cyvotia-header-title'>")
									.append(TextUtils.htmlEncode(item.getTitle())).append("</p>");
						}
						if (!StringUtils.isBlankOrNull(item.getAuthorName())) {
							text.append(
									"<p id='cyvotia-header-author'>")
									.append(TextUtils.htmlEncode(item.getAuthorName()))
									.append("</p>");
						}
						if (item.getPubdate() != null) {
							text.append("<p id='cyvotia-header-date'>")
									.append(DateFormats.dateTimeFormat
											.format(item.getPubdate()))
									.append("</p>");
						}

						if (!StringUtils.isBlankOrNull(entry
								.getPlayableAudioUrl())) {
							// The audio, video and map buttons are links with custom schemes,
							// shown only when the entry has that media. The web view client built
							// below is given one callback for each kind.
							text.append(
									"<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'>")
									.append("<span>")
									.append(this.getString(R.string.button_audio))
									.append("</span>").append("</a>");
						}
						if (!StringUtils.isBlankOrNull(entry
								.getPlayableVideoUrl())) {
							text.append(
									"<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'>")
									.append("<span>")
									.append(this.getString(R.string.button_video))
									.append("</span>").append("</a>");

						}

						if (!StringUtils.isBlankOrNull(entry.getGeoPointLat())) {
							text.append(
									"<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'>")
									.append("<span>")
									.append(this.getString(R.string.button_map))
									.append("</span>").append("</a>");

						}

						// add content, replacing new lines with spaces; an entry may have none
						String content = item.getContent() == null ? "" : item.getContent().replaceAll("\n",
								" ");

						// Parsing the HTML and taking toString drops all markup. If Linkify finds
						// a web URL or email address in that plain text, the page gets the plain
						// text rebuilt as HTML with links and loses the entry's own markup. With
						// none found, the original content is kept.
						Spanned s = Html.fromHtml(content);

						SpannableString linkedText = new SpannableString(
								s.toString());
						boolean htmlHasLinks = Linkify.addLinks(linkedText,
								Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
						if (htmlHasLinks) {
							content = Html.toHtml(linkedText);
						}

						text.append(content);

						// content now holds the header, the buttons and the body, and it goes
						// after the styles and snippets in sb.
						content = text.toString();

						StringBuilder sb = new StringBuilder();

						// inline the stylesheet from the assets
						InputStream is = null;
						try {
							is = this.getAssets().open("main.css");
							// main.css is read whole and wrapped in a style tag at the start of
							// the page.
							String textCSS = StreamUtils.readText(is);

							sb.append("<style>");
							sb.append(textCSS);
							sb.append("</style>");

							WebAudioCallback audioCallback = new WebAudioCallback(
									this);

							OpenVideoCallback videoCallback = new OpenVideoCallback(
									this, this, entry);
							OpenMapCallback mapCallback = new OpenMapCallback(this,
									this, entry);
							OpenLinkCallback linkCallback = new OpenLinkCallback(
									this);

							MediaLinkWebViewClient mediaLinkWebViewClient = new MediaLinkWebViewClient(
									audioCallback, videoCallback, mapCallback,
									linkCallback);

							// The client is set only when the stylesheet loads; if opening
							// main.css fails, the page still loads but without it and without
							// these callbacks.
							webView.setWebViewClient(mediaLinkWebViewClient);

						} catch (IOException e) {
							ErrorReporter.report(e);
						} finally {
							// Closing is attempted whenever the asset was opened, and a close
							// failure is reported instead of thrown.
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									ErrorReporter.report(e);
								}
							}
						}

						// The module config is keyed by the feed URL; with no matching module no
						// snippets are added.
						ModuleInfo module = (ModuleInfo) SystemManager
								.getInstance()
								.getConfigComponent()
								.getConfig()
								.getModules()
								.get(this.feedUrl);

						if (module != null) {
							// Snippets are appended as raw markup after main.css, so module CSS
							// can override its rules.
							if (!StringUtils.isEmpty(module.getCssSnippet())) {
								sb.append(module.getCssSnippet());
							}
							if (!StringUtils.isEmpty(module.getJsSnippet())) {
								sb.append(module.getJsSnippet());
							}
						}

						sb.append(content);

						LinearLayout ad = (LinearLayout)
								findViewById(R.id.web_ad_marker);

						// With ads enabled, the ad view is kept in adView so onDestroy can detach
						// and destroy it; WebBannerCallback receives the web_ad_marker layout.
						if (SystemManager.getInstance().getAdsComponent()
								.isEnabled()) {
							adView = SystemManager.getInstance()
									.getAdsComponent().createAdView(this);
							WebBannerCallback callback = new WebBannerCallback(
									this, ad);
							SystemManager.getInstance().getAdsComponent()
									.loadAd(adView, callback);
						}

						// The feed's base URL lets relative links and images in the content
						// resolve against the feed.
						this.webView.loadDataWithBaseURL(feed.getBaseUrl(),
								sb.toString(), "text/html", "utf-8", null);

					}
				} else {
					// A missing entry, a missing feed or any exception above sends the user back
					// to the main activity instead of showing an empty page.
					this.finishToMain();
				}
			} else {
				this.finishToMain();
			}
		} catch (Exception ex) {
			ErrorReporter.report(ex);
			this.finishToMain();
		}

	}

	@Override
	public void onBackPressed() {
		// Without a section extra, Back returns to the main activity rather than to the previous
		// screen.
		if (StringUtils.isEmpty(this.getIntent().getExtras()
				.getString("section"))) {
			this.finishToMain();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Finishes subsection of the app and returns to the main activity.
	 */
	private final void finishToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		// Transitions are turned off both by the flag and by overridePendingTransition.
		this.overridePendingTransition(0, 0);
		startActivity(intent);
		finish();
	}

	/**
	 * Transitions audio from screen. Does nothing if already hidden.
	 */
	final void hideAudioBar() {
		// The hide listener receives the bar view. Tracking stops at once, while the slide-up
		// animation still plays.
		if (this.audioShown) {
			// animate hide
			View player = findViewById(R.id.audio_player);

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_up);
			animation.setAnimationListener(new AudioHideListener(this, player));
			animation.setFillAfter(true);
			player.startAnimation(animation);

			audioShown = false;
			audioPlayer.stopProgressTracking();
		}

	}

	private final boolean startAudio(String url) {
		try {
			// A new controller is made on each call. The spinner shows while play and pause stay
			// hidden, and all three are handed to AudioBarListener.
			audioPlayer = new AudioController();

			// we will show audio at the top
			final View player = this.findViewById(R.id.audio_player);

			ImageView imgPlay = (ImageView) player
					.findViewById(R.id.audiobar_play);
			ImageView imgPause = (ImageView) player
					.findViewById(R.id.audiobar_pause);
			ImageView imgClose = (ImageView) player
					.findViewById(R.id.audiobar_close);
			final ProgressBar mediaSpinner = (ProgressBar) player
					.findViewById(R.id.audiobar_spinner);
			audioProgress = (SeekBar) player
					.findViewById(R.id.audiobar_progress);

			mediaSpinner.setVisibility(View.VISIBLE);
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.GONE);

			// Connects with the feed URL, the entry title, the entry URL and the entry's playable
			// audio URL.
			audioPlayer.connect(this, feedUrl, entry.getTitle(), url,
					this.entry.getPlayableAudioUrl(), new AudioBarListener(this, mediaSpinner, imgPlay, imgPause));

			// setup player
			audioProgress
					.setOnSeekBarChangeListener(new WebSeekBarListener(this));

			// setup buttons
			imgPlay.setOnClickListener(new WebPlayClickListener(this));

			imgPause.setOnClickListener(new WebPauseClickListener(this));

			imgClose.setOnClickListener(new WebCloseClickListener(this));
			return true;

		} catch (Exception ex) {
			ErrorReporter.report(ex);
			// Any set-up failure is reported and turns into false.
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.entry_context_menu, menu);

		// no items to show.
		if (this.entry == null
				|| StringUtils.isBlankOrNull(this.entry.getLink())) {
			// Relies on the order of the menu's first two items; both are disabled when there is
			// no entry or it has no link.
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.mnu_share:
			final String appName = SystemManager.getInstance()
					.getConfigComponent().getConfig().getDisplayName();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TITLE, this
					.getString(R.string.share_title));
			// share_content is formatted with the entry title, the entry URL and the app's display
			// name, in that order.
			share.putExtra(Intent.EXTRA_TEXT, this.getString(
					R.string.share_content, entry.getTitle(), entry.getUrl(),
					appName));
			share.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
			startActivity(Intent.createChooser(
					share, "Share"));
			break;

		case R.id.mnu_link:
			// If openLink reports failure, an error dialog shows the URL and the item is reported
			// as not handled.
			if (!LinkUtils.openLink(this, entry.getUrl())) {
				DialogUtils
						.showErrorDialog(
								this,
								this.getString(R.string.url_link_error_message)
										+ ": " + entry.getUrl());
				result = false;
			}
			break;

		default:
			result = false;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 9000 is used for the YouTube and map screens, so returning from them closes
		// this entry too.
		if (requestCode == 9000) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs before release because hideAudioBar calls stopProgressTracking on audioPlayer when
		// the bar is shown.
		hideAudioBar();

		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}

		// remove web view from its parent before destroying it
		ViewGroup parent = (ViewGroup) webView.getParent();
		parent.removeView(webView);

		webView.destroy();
		webView = null;

		if (adView != null) {
			parent = (ViewGroup) adView.getParent();
			if (parent != null) parent.removeView(adView);
			// The ad view is destroyed only when it is a WebView; other kinds are just detached.
			if (adView instanceof WebView) ((WebView) adView).destroy();
			adView = null;
		}

		super.onDestroy();
	}

	/**
	 * Handle audio progress and buffer messages from the callbacks.
	 */
	@Override
	protected final void handleMessage(Message msg) {
		// 10001 sets the played position and 10002 the buffered amount on the seek bar. Both are
		// ignored until startAudio has set audioProgress, and other codes do nothing.
		switch (msg.what) {
		case 10001:
			if (this.audioProgress != null) {
				int percent = msg.getData().getInt("progress");
				audioProgress.setProgress(percent);
			}
			break;
		case 10002:
			LoggingModule.getLogger().info(
					"Buffer update " + msg.getData().getInt("progress"));
			if (this.audioProgress != null) {
				int percent = msg.getData().getInt("progress");
				audioProgress.setSecondaryProgress(percent);
			}
			break;
		}
	}
}
