/*
 * Builds its whole screen from code: one WebView with JavaScript enabled, which then loads the url
 * of the config module named by the intent's "section" extra. findModule walks every module in
 * SystemManager's config and returns the first whose name equals that extra.
 */
package com.cyvotia.app245315.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.config.ModuleInfo;

import java.util.Iterator;

/**
 * Shows an html section in a WebView with JavaScript on. The "section" extra names the config
 * module whose url is loaded; PhoneGapActivityGroup embeds this activity as its tab content.
 */
public class PhoneGapActivity extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the section rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        ModuleInfo module = findModule(getIntent().getStringExtra("section"));
        // With no matching module, or a module with no url, nothing is loaded and the WebView
        // stays blank.
        if (module != null && module.getUrl() != null) {
            webView.loadUrl(module.getUrl());
        }
    }

    /**
     * Null when no module has this name.
     */
    private static ModuleInfo findModule(String name)
    {
        Iterator modules = SystemManager.getInstance().getConfigComponent().getConfig().getModules().values().iterator();
        while (modules.hasNext()) {
            ModuleInfo module = (ModuleInfo) modules.next();
            // A null extra matches no module, since equals(null) is false.
            if (module.getName() != null && module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

}
