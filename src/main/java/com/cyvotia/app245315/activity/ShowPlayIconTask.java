/*
 * UI-thread task run when audio pauses. It shows the play icon and hides the pause icon, so the
 * next tap resumes playback.
 */
package com.cyvotia.app245315.activity;

import android.view.View;

final class ShowPlayIconTask
    implements Runnable
{
    @Override
    public final void run()
    {
        controls.playIcon.setVisibility(View.VISIBLE);
        controls.pauseIcon.setVisibility(View.GONE);
    }

    private AudioBarListener controls;

    ShowPlayIconTask(AudioBarListener bar)
    {
        controls = bar;
    }
}
