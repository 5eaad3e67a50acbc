/*
 * UI-thread task run when audio is prepared. It hides the spinner and the play icon, shows the
 * pause icon, and then starts the player, so playback begins as soon as preparation finishes.
 */
package com.cyvotia.app245315.activity;

import android.view.View;

final class ShowPauseStateTask
    implements Runnable
{

    @Override
    public final void run()
    {
        controls.progressBar.setVisibility(View.GONE);
        controls.playIcon.setVisibility(View.GONE);
        controls.pauseIcon.setVisibility(View.VISIBLE);
        controls.activity.audioPlayer.start();
    }

    private AudioBarListener controls;

    ShowPauseStateTask(AudioBarListener bar)
    {
        controls = bar;
    }
}
