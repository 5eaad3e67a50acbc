package com.cyvotia.app245315.activity;

import android.view.View;

/**
 * UI-thread task run when audio completes. It shows the play icon and hides the pause icon, so the
 * user can start playback again.
 */
final class ResetPlayIconTask
    implements Runnable
{

    @Override
    public final void run()
    {
        controls.playIcon.setVisibility(View.VISIBLE);
        controls.pauseIcon.setVisibility(View.GONE);
    }

    private AudioBarListener controls;

    ResetPlayIconTask(AudioBarListener bar)
    {
        controls = bar;
    }
}
