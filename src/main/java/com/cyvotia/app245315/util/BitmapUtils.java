/*
 * Scales bitmaps to a target size in display pixels and loads bitmaps from files.
 */
package com.cyvotia.app245315.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app245315.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

    public static final Bitmap scaleBitmap(Bitmap bm, int targetWidth, int targetHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scale = 1.0f;
        // Without display metrics the scale stays 1 and the bitmap's own pixel size is used.
        if (SystemManager.getInstance().getDisplayComponent().getDisplayMetrics() != null) {
            scale = SystemManager.getInstance().getDisplayComponent().getDisplayMetrics().density;
            width = bm.getScaledWidth(SystemManager.getInstance().getDisplayComponent().getDisplayMetrics());
            height = bm.getScaledHeight(SystemManager.getInstance().getDisplayComponent().getDisplayMetrics());
        }
        targetWidth = (int) Math.ceil(targetWidth * scale);
        targetHeight = (int) Math.ceil(targetHeight * scale);

        // Only one target side shrinks to keep the shape: density 2, target 100x100 and a scaled
        // 200x100 bitmap give 200x200, then aspect 2 makes it 200x100; square bitmaps keep both
        // targets.
        float aspect = ((float) width) / height;

        if (width > height) {
            targetHeight = (int) (targetHeight / aspect);
        } else if (height > width) {
            targetWidth = (int) (targetWidth * aspect);
        }

        return Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
    }

    public static final Bitmap loadBitmap(File file) throws IOException {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            // A missing file, or data BitmapFactory cannot decode, gives null instead of an
            // exception.
            if (file.exists()) {
                is = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(is);
            }
        } finally {
            // The stream is closed even when decoding throws.
            if (is != null) {
                is.close();
            }
        }
        return bitmap;
    }
}
