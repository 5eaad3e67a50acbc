/*
 * Ad provider that shows a bundled banner image; createView returns an ImageView holding that
 * drawable, and loadAd reports success at once because nothing is fetched.
 */
package com.cyvotia.app245315.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.ads.AdLoadCallback;
import com.cyvotia.app245315.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {




	@Override
	public final View createView(Activity parent) {
		final ImageView iv = new ImageView(parent);
		iv.setImageResource(R.drawable.banner);
		return iv;
	}

	@Override
	public final void loadAd(View adContainer, AdLoadCallback callback) {
		if (callback != null) {
			callback.onLoaded();
		}		
	}

}
