/*
 * Sends a session ping as an HTTP GET, so prepareUrl must run before send. prepareUrl disables the
 * sender when the session.enabled setting is false or the app host is blank. Otherwise it builds
 * the URL from the app host, the configured path (or its default), the device id, the app pk, the
 * build pk and a key. send returns true when the sender is disabled or the response status is 200,
 * and false for any other status so the session can be queued. IOException from the request
 * propagates to the caller.
 */
package com.cyvotia.app245315.session.http;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.config.AppConfig;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.session.SessionSender;
import com.cyvotia.app245315.util.Md5Util;
import com.cyvotia.app245315.util.StringUtils;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpSessionSender implements SessionSender {

    private String url;

    private boolean enabled = true;


    public final void prepareUrl() {
        AppConfig config = SystemManager.getInstance().getConfigComponent().getConfig();
        if (!SystemManager.getInstance().getConfigComponent().getConfigManager().getBoolean("session.enabled") ||
            StringUtils.isBlankOrNull(config.getAppHost())) {

            enabled = false;
            return;
        }
        String udid = config.getDeviceId();
        int pk = config.getPk();
        String buildPk = config.getBuildPk();
        // The key joins the salt, device id and pk with no separators, then uppercases the MD5 hex
        // digest.
        String key = Md5Util.md5Hex("SESSION_SALT" + udid + pk).toUpperCase();

        url = config.getAppHost() +
                SystemManager.getInstance().getConfigComponent().getConfigManager().getProperty("session.url.root", "/analytics/log_application_download") +
                "?udid=" + udid +
                "&app=" + pk +
                "&build=" + buildPk +
                "&k=" + key;
    }

    @Override
    public final boolean send() throws IOException {

        // A disabled sender reports success without making any network call.
        if (!enabled) {
            return true;
        }
        DefaultHttpClient client = null;
        try {
            client = new DefaultHttpClient();
            LoggingModule.getLogger().info("Calling session api [" + url + "]");
            HttpGet get = new HttpGet(url);

            Integer resp = client.execute(get).getStatusLine().getStatusCode();
            if (resp == 200) {
                return true;
            } else {
                LoggingModule.getLogger().warn("Session api responded with [" + resp + "].  Session will be queued");
                return false;
            }
        } finally {
            // This runs after either return and also after an IOException thrown by execute.
            client.getConnectionManager().shutdown();
        }
    }
}
