/*
 * Bitmap drawable that skips drawing while its bitmap is null or recycled, so the base draw is
 * never reached for a recycled bitmap. isBitmapRecycled reports that same condition.
 */
package com.cyvotia.app245315.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);

        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }

    public final boolean isBitmapRecycled(){
        return bitmap == null || bitmap.isRecycled();
    }
}
