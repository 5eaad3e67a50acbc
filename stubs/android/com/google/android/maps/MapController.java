// Stand-in for the Google Maps v1 add-on (a map renderer that can't be had here):
// the map's camera. It only remembers the last centre and span it was given.
package com.google.android.maps;

public final class MapController {

	GeoPoint center;
	private int latSpanE6;
	private int lonSpanE6;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
