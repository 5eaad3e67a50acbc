/*
 * Main screen. It starts the modules and the database module, applies the configured header, and
 * wires the drawer's refresh icon, the album grid, the feed list and the section list. It loads a
 * banner ad when ads are on, then opens either the last visited link or the configured default
 * module. Lifecycle callbacks go to SystemManager and then to the database module, each wrapped so
 * an exception is only reported. Handler message 10099 sets the drawer title, and any other code
 * goes to the message module. refreshFeed reloads the current feed into the list and reloads the
 * ad.
 */
package com.cyvotia.app245315.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.album.listeners.AlbumItemClickListener;
import com.cyvotia.app245315.config.AppConfig;
import com.cyvotia.app245315.config.ModuleInfo;
import com.cyvotia.app245315.core.NavigationModule;
import com.cyvotia.app245315.core.ViewModule;
import com.cyvotia.app245315.feed.FeedLoader;
import com.cyvotia.app245315.feed.listeners.ItemClickListener;
import com.cyvotia.app245315.feed.ui.FeedLoadListener;
import com.cyvotia.app245315.history.HistoryEntry;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.sections.SectionItemClickListener;
import com.cyvotia.app245315.sections.SectionListHelper;
import com.cyvotia.app245315.ui.CustomImageView;
import com.cyvotia.app245315.util.DialogUtils;
import com.cyvotia.app245315.util.NetworkUtils;
import com.cyvotia.app245315.util.StringUtils;

public class MainActivity extends BaseActivity {

    /**
     * Null when ads are disabled and after onDestroy; the value at setup time is handed to
     * SectionItemClickListener.
     */
    View adView;
    /**
     * Drawer title text, set by message 10099.
     */
    private TextView titleText;
    // Set by onDestroy, which stops the modules: a load that ends later is not dispatched to them.
    private boolean destroyed = false;

    // Screen bounds of the refresh icon, widened by a few pixels for easier touching
    static void computeRefreshBounds(CustomImageView view, Rect rect) {
        // getGlobalVisibleRect fills rect in screen coordinates, and an inset of -4 grows each
        // side by 4, so a 40x40 icon at (100,100) becomes 48x48 starting at (96,96).
        view.getGlobalVisibleRect(rect);
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.main);
            SystemManager.getInstance().start(this);
            // The database module is also started, stopped, paused, resumed and so on directly,
            // each time right after the matching SystemManager call.
            SystemManager.getInstance().getDatabaseComponent().start(this);
            AppConfig appConfig = SystemManager.getInstance().getConfigComponent().getConfig();
            appConfig.getHeader().applyHeader(this, appConfig.getDisplayName());
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
            View sliderTextView = findViewById(R.id.slider_text);
            CustomImageView refreshImage = (CustomImageView) findViewById(R.id.slider_refresh);
            SlidingDrawer slidingDrawer = (SlidingDrawer) findViewById(R.id.slider);
            // One Rect instance goes to all four listeners, so bounds written by any of them are
            // what the others see.
            Rect bounds = new Rect();
            refreshImage.setLayoutListener(new ImageLayoutListener(this, refreshImage, bounds));
            slidingDrawer.setOnTouchListener(new RefreshTouchListener(this, bounds));
            slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this, refreshImage, bounds));
            slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this, refreshImage, bounds));
            titleText = (TextView) sliderTextView;
            // adView stays null when ads are off, and later code checks for that.
            if (SystemManager.getInstance().getAdsComponent().isEnabled()) {
                adView = SystemManager.getInstance().getAdsComponent().createAdView(this);
                ShowBannerCallback bannerCallback = new ShowBannerCallback(this, adLayout);
                SystemManager.getInstance().getAdsComponent().loadAd(adView, bannerCallback);
            }
            ((GridView) findViewById(R.id.albumview)).setOnItemClickListener(new AlbumItemClickListener(this));
            ((ListView) findViewById(R.id.feedview)).setOnItemClickListener(new ItemClickListener(this));
            // Receives null for adView when ads are disabled.
            SectionListHelper.populateSectionList(this, new SectionItemClickListener(this, adView));
            // The spinner shows before the first open starts loading.
            showRefreshProgress();
            // A remembered link takes priority over the configured default module.
            if (SystemManager.getInstance().getNavigationComponent().getLastLink() != null) {
                NavigationModule navigator = SystemManager.getInstance().getNavigationComponent();
                HistoryEntry lastLink = SystemManager.getInstance().getNavigationComponent().getLastLink();
                navigator.open(this, lastLink.url, lastLink.name, lastLink.index);
            } else {
                ModuleInfo module = SystemManager.getInstance().getConfigComponent().getConfig().getDefaultModule();
                SystemManager.getInstance().getViewComponent();
                String type = module.getType();
                // Maps the module's type name to the view id the navigator opens it with.
                int viewId = ViewModule.idForName(type);
                NavigationModule navigator = SystemManager.getInstance().getNavigationComponent();
                navigator.open(this, module.getUrl(), module.getName(), viewId);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // 10099 is handled even after onDestroy; only the dispatch branch checks destroyed.
        if (msg.what == 10099) {
            String title = msg.getData().getString("text");
            // A title that StringUtils.isEmpty accepts leaves the current text unchanged.
            if (!StringUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        } else if (!destroyed) {
            // All other codes go to the module behind getMessageComponent, until onDestroy.
            SystemManager.getInstance().getMessageComponent().dispatch(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        try {
            // The database module stops before SystemManager.stop clears the registry; in the
            // other order getInstance would register new modules and this would stop a new,
            // unstarted database module.
            SystemManager.getInstance().getDatabaseComponent().stop(this);
            SystemManager.getInstance().stop(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Detaches the view, if its ad has loaded, before destroying it; only the custom ad is
        // a WebView.
        if (adView != null) {
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            if (adView instanceof WebView) ((WebView) adView).destroy();
        }
        // Cleared so that refreshFeed, run after this, treats ads as off.
        adView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Every required module pauses first, then the database module, and only then the
            // framework's onPause.
            SystemManager.getInstance().onPause(this);
            SystemManager.getInstance().getDatabaseComponent().onPause(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            SystemManager.getInstance().onResume(this);
            SystemManager.getInstance().getDatabaseComponent().onResume(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            SystemManager.getInstance().onStart(this);
            SystemManager.getInstance().getDatabaseComponent().onStart(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            SystemManager.getInstance().onStop(this);
            SystemManager.getInstance().getDatabaseComponent().onStop(this);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 9001 marks a section pick, and the result code is the section index; Back brings no intent.
        if (requestCode == 9001 && intent != null) {
            // resultCode must index an existing section, because the returned module is used at
            // once.
            ModuleInfo module = SectionListHelper.getSection(resultCode);
            SystemManager.getInstance().getViewComponent();
            String type = module.getType();
            int viewId = ViewModule.idForName(type);
            NavigationModule navigator = SystemManager.getInstance().getNavigationComponent();
            navigator.open(this, module.getUrl(), module.getName(), viewId);
        }
    }

    @Override
    public void onBackPressed() {
        SlidingDrawer slidingDrawer = (SlidingDrawer) findViewById(R.id.slider);
        // Closing the drawer does not use up Back: navigation still goes back a step, and the
        // activity handles Back itself only when openPending returns false.
        if (slidingDrawer != null && slidingDrawer.isOpened()) {
            slidingDrawer.animateClose();
        }
        if (!SystemManager.getInstance().getNavigationComponent().openPending(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both animations are forced to 0 whatever the caller passes, so no transition started
        // from here animates.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items not listed here return false, so the framework can handle them.
        boolean response = false;
        switch (item.getItemId()) {
            case R.id.mnu_sections:
                SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if (drawer != null) {
                    drawer.animateOpen();
                }
                response = true;
                break;
            case R.id.mnu_refresh:
                refreshFeed();
                response = true;
                break;
        }
        return response;
    }

    final void refreshFeed() {
        // Offline, only the error dialog shows; the spinner is not turned on.
        if (NetworkUtils.isConnected(this)) {
            showRefreshProgress();
            String feedUrl, section;
            // Picks the feed the same way onCreate does: the last link if there is one, else the
            // default module.
            if (SystemManager.getInstance().getNavigationComponent().getLastLink() != null) {
                feedUrl = SystemManager.getInstance().getNavigationComponent().getLastLink().url;
                section = SystemManager.getInstance().getNavigationComponent().getLastLink().name;
            } else {
                ModuleInfo module = SystemManager.getInstance().getConfigComponent().getConfig().getDefaultModule();
                feedUrl = module.getUrl();
                section = module.getName();
            }
            FeedLoadListener loadListener = new FeedLoadListener(this, feedUrl, section, R.id.feedview, 10001, 10007, false);
            FeedLoader.getInstance().startFeedLoad(this, feedUrl, loadListener);
            if (adView != null) {
                SystemManager.getInstance().getAdsComponent().loadAd(adView, null);
            }
        } else {
            DialogUtils.showErrorDialog(this, "No Internet Connection");
        }
    }

    private final void showRefreshProgress() {
        View refreshImage = findViewById(R.id.slider_refresh);
        // The spinner shows and the refresh icon leaves the layout.
        findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refreshImage.setVisibility(View.GONE);
    }
}
