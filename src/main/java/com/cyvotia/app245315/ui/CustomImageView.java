/*
 * ImageView that calls an optional listener after each layout pass. When the layout changed, it
 * first records the new left, top, right and bottom in a private Rect. The listener is called on
 * every layout, whether changed or not, but only while one is set, and the bounds are updated only
 * while a listener is set.
 */
package com.cyvotia.app245315.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private OnLayoutListener layoutListener;
    private final Rect bounds = new Rect();

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (layoutListener != null) {
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            layoutListener.onLayoutChanged();
        }
    }

    public final void setLayoutListener(OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface OnLayoutListener {
        void onLayoutChanged();
    }
}
