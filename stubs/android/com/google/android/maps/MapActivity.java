// Stand-in for the Google Maps v1 add-on (a map renderer that can't be had here):
// the Activity base class that hosts a MapView. Plain Activity, nothing drawn.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
