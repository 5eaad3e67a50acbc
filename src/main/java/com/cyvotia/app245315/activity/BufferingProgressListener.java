/*
 * Progress thread for the video player that mirrors playback and buffering onto the seek bar and
 * decides when playback may begin. onProgress gets a fraction and sets the primary progress.
 * onBuffer gets a percent and either updates the buffering dialog or starts the video once through
 * StartVideoTask; in both cases it sets the secondary progress.
 */
package com.cyvotia.app245315.activity;

import android.widget.VideoView;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.media.video.VideoProgressThread;

final class BufferingProgressListener extends VideoProgressThread
{

    final VideoPreparedListener parent;

    @Override
    public void onProgress(float progress)
    {
        int pos = (int)((float)parent.seekBar.getMax() * progress);
        parent.seekBar.setProgress(pos);
    }

    @Override
    public void onBuffer(float progress)
    {
        LoggingModule.getLogger().info("Video buffer at " + progress);
        // && binds tighter than ||. The message path is taken when already prepared, or when
        // bufferPercent is positive and progress is at most 10. Otherwise playback starts.
        if(parent.activity.prepared || parent.activity.bufferPercent > 0.0F && progress <= 10F)
        {
            // Scales 0 to 10 onto 0 to 100 for the message, e.g. 4 buffered shows 40%.
            float percent = (progress / 10F) * 100F;
            parent.activity.runOnUiThread(new BufferingMessageTask(this, percent));
        } else
        {
            parent.activity.prepared = true;
            parent.activity.runOnUiThread(new StartVideoTask(this));
        }
        // Here progress is a percent, so 50 on a max of 1000 gives 500.
        int pos = (int)((float)parent.seekBar.getMax() * (progress / 100F));
        parent.seekBar.setSecondaryProgress(pos);
    }

    BufferingProgressListener(VideoPreparedListener listener, VideoView view)
    {
        super(view);
        parent = listener;
    }
}
