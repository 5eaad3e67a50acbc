/*
 * Shows the error view when there is no network connection, with fixed text for both labels
 * instead of a result code. It swaps the progress spinner for the refresh control and passes the
 * message's view id and section to showView.
 */
package com.cyvotia.app245315.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.handlers.ActivityMessageHandler;

public final class NoConnectionHandler implements ActivityMessageHandler {
    public NoConnectionHandler() {
    }

    @Override
    public void handle(BaseActivity activity, Message message) {
        TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // A missing view key reads as 0, and a missing section reads as null.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");

        View sliderButton = activity.findViewById(R.id.slider_refresh);
        View progressBar = activity.findViewById(R.id.slider_progress);
        progressBar.setVisibility(View.GONE);
        sliderButton.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getViewComponent().showView(R.id.errorview, viewId, section);
    }
}
