/*
 * Switches the activity to its error view after a failed feed load. The bundle's result code picks
 * a localized message, and the refresh control replaces the progress spinner. The view id and
 * section from the message are passed along to showView.
 */
package com.cyvotia.app245315.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.cache.ResultMessages;
import com.cyvotia.app245315.handlers.ActivityMessageHandler;

public final class ErrorCodeHandler implements ActivityMessageHandler {
    public ErrorCodeHandler() {
    }

    @Override
    public void handle(BaseActivity activity, Message message) {
        TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // Missing keys read as 0 and null, which are Bundle's defaults. The slider and error text
        // views must exist in the activity's layout, or the setText calls fail.
        int errorCode = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        errorText.setText(ResultMessages.getLocalizedMessage(activity, errorCode));
        sliderText.setText("Aw Snap!");

        View sliderButton = activity.findViewById(R.id.slider_refresh);
        View progressBar = activity.findViewById(R.id.slider_progress);
        progressBar.setVisibility(View.GONE);
        sliderButton.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getViewComponent().showView(R.id.errorview, viewId, section);
    }
}
