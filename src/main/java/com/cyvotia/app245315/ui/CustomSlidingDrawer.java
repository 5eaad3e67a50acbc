/*
 * SlidingDrawer that logs an info line each time it handles a touch event. Touch interception and
 * handling are left to the base drawer.
 */
package com.cyvotia.app245315.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app245315.core.LoggingModule;

public class CustomSlidingDrawer extends SlidingDrawer {
    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The log is written before delegating, so every event that reaches this method, including
        // moves, produces a log line.
        LoggingModule.getLogger().info("CustomSlidingDrawer touched");
        return super.onTouchEvent(event);
    }

}
