/*
 * Brings up the app's components and then hands over to the main activity, showing a splash screen
 * in between when a splash URL is configured. In that case onCreate records the start time and
 * starts loading the last visited feed, or the default module's feed, with a SplashCallback. It
 * also starts a daemon SplashWaitThread bounded by splash.max.ms. handleMessage reacts to message
 * 10001 by keeping the splash up for at least splash.min.ms from the start, then opening the main
 * activity once, guarded by mainOpened. Any failure during start-up skips the splash and goes
 * straight to main.
 */
package com.cyvotia.app245315.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.history.HistoryEntry;
import com.cyvotia.app245315.util.StringUtils;

/**
 * Activity that shows the splash screen while the start feed loads, then opens the main activity.
 */
public class SplashActivity extends BaseActivity {
	/**
	 * timestamp when activity was started.
	 */
	long startTime;
	
	
  /**
   * Reset on each onCreate. It is checked and set in one block under the activity's lock in
   * handleMessage, so only the first 10001 message goes on to open the main activity.
   */
  volatile boolean mainOpened = false;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mainOpened = false;
    
    try {
      // init stuff
      SystemManager.getInstance().getLoggerComponent().start(this);
      SystemManager.getInstance().getConfigComponent().start(this);
      SystemManager.getInstance().getNavigationComponent().start(this);
      SystemManager.getInstance().getStorageComponent().start(this);
      SystemManager.getInstance().getImageComponent().start(this);
      SystemManager.getInstance().getDatabaseComponent().start(this);
      SystemManager.getInstance().getFeedComponent().start(this);
      
      
      LoggingModule.getLogger().info("Splash Activity Starting");
      
      // disable the window animation of the splash screen
      getWindow().setWindowAnimations(0);
      
      if (StringUtils.isBlankOrNull(SystemManager.getInstance().getConfigComponent().getConfig()
          .getSplashUrl())) {
        /*
         * if there is no start url, just go to main activity
         */
        openMainActivity();
      } else {
    	 
        setContentView(R.layout.splash_screen);

        
        startTime=System.currentTimeMillis();
        // Upper bound handed to the wait thread: 5000 ms unless the config sets splash.max.ms.
        int maxDelay = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("splash.max.ms", 5 * 1000);
        // url of the feed to load: the last history entry, or else the home feed
        HistoryEntry lastEntry = SystemManager.getInstance().getNavigationComponent().getLastLink();
        String feedUrl;
        if (lastEntry==null)
        {
        	feedUrl=SystemManager.getInstance().getConfigComponent().getConfig().getDefaultModule().getUrl();
        }
        else
        {
        	feedUrl=lastEntry.url;
        }
           
        SplashCallback callback = new SplashCallback(this);
        
        SystemManager.getInstance().getFeedComponent().getFeedStore().loadFeed(feedUrl,callback);

        
        // wait for callback completion
        SplashWaitThread t=new SplashWaitThread(this,maxDelay,callback);
        // As a daemon, the wait thread does not keep the process alive on its own.
        t.setDaemon(true);
        t.start();

      }
    } catch (Exception ex) {
      // Any start-up failure is reported, and the app still proceeds to the main activity.
      ErrorReporter.report(ex);
      openMainActivity();
    }
  }

  /**
   * Launches the main activity and finishes the splash screen activity.
   */
  final void openMainActivity() {
    LoggingModule.getLogger().info("Splash screen going to main...");
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

    startActivity(intent);
    // finish removes the splash from the back stack, so Back from main does not return here.
    finish();

    // Inhibit the transition animation
    overridePendingTransition(0, 0);
  }
  
  @Override
  protected final void handleMessage(Message message) {
    if (message.what == 10001) {
      synchronized (this) {
        // SplashWaitThread may have opened the main activity already
        if (mainOpened) return;
        mainOpened = true;
      }
      try {
        int minTime = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("splash.min.ms", 3 * 1000);
     	// how much time has elapsed since the start
    	long elapsedMillis=System.currentTimeMillis()-startTime;
    	// Pads the splash to minTime. With the 3000 ms default and 1200 ms already elapsed, the
    	// thread sleeps the remaining 1800 ms; past the minimum there is no wait.
    	if (elapsedMillis < minTime) {
    		// if less than minimum, wait for the rest.
	        try {
				Thread.sleep(minTime-elapsedMillis);
			} catch (InterruptedException ignore) {
			} 
      	}
      } catch (Exception ex) {
        ErrorReporter.report(ex);
        
      } finally {
        // In finally, so the main activity opens even if reading the config or sleeping fails.
        openMainActivity();
      }
    }
  }


}
