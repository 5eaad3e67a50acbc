/*
 * Callback contract that receives an activity and an Android message to act on.
 */
package com.cyvotia.app245315.handlers;

import android.os.Message;

import com.cyvotia.app245315.activity.BaseActivity;

public interface ActivityMessageHandler {
    public void handle(BaseActivity activity, Message message);
}
