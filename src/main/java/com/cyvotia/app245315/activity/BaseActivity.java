/*
 * Base activity that drops the title bar and gives each instance a Handler built from itself,
 * returned by getHandler for callbacks to post to; handleMessage is an empty hook that subclasses
 * override.
 */
package com.cyvotia.app245315.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    private Handler handler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleMessage(Message message) {
    }

    public final Handler getHandler() {
        return this.handler;
    }
}
