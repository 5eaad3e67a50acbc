/*
 * Contract for ad sources: build an ad view, then load content into it.
 */
package com.cyvotia.app245315.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {

	public abstract View createView(Activity parent);

	public abstract void loadAd(View adContainer,
			AdLoadCallback callback);

}
