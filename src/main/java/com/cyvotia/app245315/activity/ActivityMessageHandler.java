/*
 * Routes each Message this Handler receives to BaseActivity.handleMessage, so the activity decides
 * what each what code means.
 */
package com.cyvotia.app245315.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {

	private BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}

}
