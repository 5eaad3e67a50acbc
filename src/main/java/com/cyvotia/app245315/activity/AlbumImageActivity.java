/*
 * Shows one image full screen, using the url and caption extras. It starts an image-cache load
 * with an ActivityCallback, which posts message 10002 to this activity's handler on progress;
 * handleMessage then passes that message to AlbumImageCallback, which shows the result. The
 * flipper sits on child 0 while loading. The shared bitmap is recycled on destroy.
 */
package com.cyvotia.app245315.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.album.callbacks.ActivityCallback;
import com.cyvotia.app245315.album.display.AlbumImageCallback;
import com.cyvotia.app245315.core.LoggingModule;

public class AlbumImageActivity extends BaseActivity {

    private AlbumImageCallback albumCallback;
    private ActivityCallback loadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen, applied before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_image_view);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView imageView = (ImageView) findViewById(R.id.album_image);
        TextView captionView = (TextView) findViewById(R.id.album_caption);
        flipper.setDisplayedChild(0);
        // A launch with no extras throws here; AlbumItemClickListener always sets both url and
        // caption.
        String imageUrl = getIntent().getExtras().getString("url");
        String caption = getIntent().getExtras().getString("caption");
        if (albumCallback != null) {
            LoggingModule.getLogger().info("Disposing image");
            AlbumImageCallback.recycleImage();
        }
        albumCallback = new AlbumImageCallback(flipper, imageView, captionView, imageUrl, caption);
        loadListener = new ActivityCallback(this);
        SystemManager.getInstance().getImageComponent().getCache().load(imageUrl, loadListener);
    }

    @Override
    protected final void handleMessage(Message message) {
        // Any other message code is ignored.
        if (message.what == 10002) {
            albumCallback.handle(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        if (albumCallback != null) {
            LoggingModule.getLogger().info("Disposing image");
            // recycleImage is static and recycles the drawable shared by all instances, not one
            // that belongs to this activity.
            AlbumImageCallback.recycleImage();
        }
        super.onDestroy();
    }
}
