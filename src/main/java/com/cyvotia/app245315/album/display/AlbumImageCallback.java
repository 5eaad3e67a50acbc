/*
 * Handles the image-loaded message for AlbumImageActivity. It reads the image for its url back
 * from the image cache, builds a drawable, and flips to child 1 with the image and caption, or to
 * child 2 when there is no usable drawable. The drawable lives in a static field shared by every
 * instance, and recycleImage frees it.
 */
package com.cyvotia.app245315.album.display;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.handlers.ActivityMessageHandler;
import com.cyvotia.app245315.image.cache.ImageCacheRef;
import com.cyvotia.app245315.ui.SafeBitmapDrawable;

public final class AlbumImageCallback implements ActivityMessageHandler {

    /**
     * Shared by every instance; each handle call overwrites it, even with null.
     */
    private static SafeBitmapDrawable loadedDrawable;
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String imageUrl;
    private String caption;

    public AlbumImageCallback(ViewFlipper flipperView, ImageView imageView, TextView captionView, String url, String text) {
        this.flipper = flipperView;
        this.imageView = imageView;
        this.captionView = captionView;
        this.imageUrl = url;
        this.caption = text;
    }

    @Override
    public void handle(BaseActivity baseActivity, Message message) {
        LoggingModule.getLogger().info("Image [" + imageUrl + "] loaded");
        ImageCacheRef imageRef = (ImageCacheRef) SystemManager.getInstance().getImageComponent().getCache().get(imageUrl);
        // With no cache entry there is no drawable, and the failure child is shown below.
        if (imageRef != null) {
            loadedDrawable = imageRef.createDrawable(baseActivity);
        } else {
            loadedDrawable = null;
        }
        // Child 1 holds the image and caption; child 2 is the failure view.
        int idx = 1;
        // A drawable whose bitmap is already recycled counts as missing.
        if (loadedDrawable != null && !loadedDrawable.isBitmapRecycled()) {
            imageView.setImageDrawable(loadedDrawable);
            if (captionView != null) {
                captionView.setText(caption);
            }
        } else {
            LoggingModule.getLogger().warn("No valid reference for image [" + imageUrl + "]");
            idx = 2;
        }
        flipper.setDisplayedChild(idx);
    }

    public static void recycleImage() {
        // Does nothing before any handle call, or after one that found no cache entry.
        if (loadedDrawable != null) {
            loadedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}
