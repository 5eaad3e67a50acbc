/*
 * Title-less tab screen that hosts a single tab running PhoneGapActivityGroup with this activity's
 * intent extras, and shows the section name when one is passed. When the ads component is enabled,
 * it creates an ad view and starts loading it, so that AdViewAttacher places the view in the ad
 * marker layout. The adView field is shared with AdViewAttacher and the section click listener.
 * onDestroy detaches the ad view from its parent and, if it is a WebView, destroys it. Back closes
 * the screen without a transition animation.
 */
package com.cyvotia.app245315.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.sections.SectionListHelper;

public class PhoneGapTabActivity extends TabActivity {

    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);

        Bundle extras = getIntent().getExtras();
        // getString needs extras to be present. When the section key is missing, the slider text
        // stays as laid out.
        String sectionName = extras.getString("section");
        if (sectionName != null) ((TextView) findViewById(R.id.slider_text)).setText(sectionName);

        TabHost tabHost = getTabHost();

        Intent pgIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        pgIntent.putExtras(getIntent().getExtras());

        TabHost.TabSpec spec = tabHost.newTabSpec("PhoneGapActivityGroup"
                    ).setIndicator("PhoneGapActivityGroup",
                        getResources().getDrawable(R.drawable.icon)
                    ).setContent(pgIntent);

        tabHost.addTab(spec);

        // There is only one tab, so index 0 selects it.
        tabHost.setCurrentTab(0);


        if (SystemManager.getInstance().getAdsComponent().isEnabled()) {

            LinearLayout markerLayout = (LinearLayout) findViewById(R.id.ad_marker);

            // adView stays null when ads are off. onDestroy and PhoneGapSectionClickListener accept it either way.
            adView = SystemManager.getInstance().getAdsComponent().createAdView(this);
            AdViewAttacher adLoadCallback = new AdViewAttacher(this, markerLayout);
            SystemManager.getInstance().getAdsComponent().loadAd(adView, adLoadCallback);
        }

        // This runs after the ad block, so the listener gets the created ad view, or null when ads
        // are off.
        SectionListHelper.populateSectionList(this, new PhoneGapSectionClickListener(this, adView));

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // The view is removed from its parent first, so the container no longer holds it once
            // it is destroyed and cleared.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) parent.removeView(adView);
            if (adView instanceof WebView) ((WebView)adView).destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }
}
