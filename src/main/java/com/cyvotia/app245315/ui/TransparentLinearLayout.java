/*
 * LinearLayout whose background is drawn with an alpha read from the first attribute in
 * ResourceIds.STYLEABLE_IDS, defaulting to 255, which is fully opaque. The alpha is reapplied to
 * the background before each pass that draws the children.
 */
package com.cyvotia.app245315.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app245315.ResourceIds;

public class TransparentLinearLayout extends LinearLayout {

    private int alpha;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        alpha = 255;
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.STYLEABLE_IDS);
        alpha = a.getInteger(0, 255);
        // The TypedArray is recycled right after the read, as the platform requires for obtained
        // styled attributes.
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
