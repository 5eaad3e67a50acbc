/*
 * Loading screen that starts the modules, then loads the feed named by the url extra and gives
 * FeedLaunchCallback an intent for WebViewActivity that carries all incoming extras. If any step
 * throws, the error is reported and an AudioController is bound, stopped and unbound.
 */
package com.cyvotia.app245315.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.media.audio.AudioController;
import com.cyvotia.app245315.errors.ErrorReporter;

public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.loading_screen);
            getWindow().setWindowAnimations(0);
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabaseComponent().start(this);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(getIntent().getExtras());
            // No animation for the next activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            String entryUrl = getIntent().getExtras().getString("id");
            // The id extra fills entry_url only when the caller supplied no entry_url, so an
            // explicit entry_url always wins.
            if (getIntent().getExtras().getString("entry_url") == null && entryUrl != null) {
                intent.putExtra("entry_url", entryUrl);
            }
            String feedUrl = getIntent().getExtras().getString("url");
            SystemManager.getInstance().getFeedComponent().getFeedStore().loadFeed(feedUrl, new FeedLaunchCallback(this, intent));
        } catch (Exception e) {
            ErrorReporter.report(e);
            // A separate try keeps a second failure from escaping onCreate; that failure is
            // reported too.
            try {
                AudioController audioController = new AudioController();
                audioController.bindService();
                audioController.stop();
                audioController.unbindService();
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }
    }
}
