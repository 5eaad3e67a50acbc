/*
 * Ends a load by hiding the progress spinner and showing the refresh control. It then shows the
 * bundle's text value in an error dialog through DialogUtils.showErrorDialog.
 */
package com.cyvotia.app245315.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.handlers.ActivityMessageHandler;
import com.cyvotia.app245315.util.DialogUtils;

public final class ToastHandler implements ActivityMessageHandler {

    @Override
    public void handle(BaseActivity activity, Message message) {

        View sliderButton = activity.findViewById(R.id.slider_refresh);
        View progressBar = activity.findViewById(R.id.slider_progress);
        progressBar.setVisibility(View.GONE);
        sliderButton.setVisibility(View.VISIBLE);

        // A missing text key yields null text.
        String text = message.getData().getString("text");
        DialogUtils.showErrorDialog(activity, text);
    }
}
