// Stand-in for the Google Maps v1 add-on (a map renderer that can't be had here):
// the map view, made from XML. It keeps its overlays and controller; no tiles are drawn.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	private boolean builtInZoomControls;

	/**
	 * The add-on's MapView throws outside a MapActivity or without an apiKey attribute; this one
	 * checks neither.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	/**
	 * The live list of overlays: what is added to it is on the map.
	 */
	public final List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}
}
