package com.cyvotia.app245315.activity;

import android.view.View;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.util.DialogUtils;

/**
 * UI-thread task run after an audio error has been reported. It hides the loading spinner and
 * shows audio_error_message in an error dialog over the web view activity.
 */
final class ShowAudioErrorTask
    implements Runnable
{

    @Override
    public final void run()
    {
        controls.progressBar.setVisibility(View.GONE);
        DialogUtils.showErrorDialog(controls.activity, controls.activity.getText(R.string.audio_error_message));
    }

    private AudioBarListener controls;

    ShowAudioErrorTask(AudioBarListener bar)
    {
        controls = bar;
    }
}
