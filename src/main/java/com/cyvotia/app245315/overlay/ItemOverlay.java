/*
 * Map overlay that holds a growing list of markers, each drawn with the given marker image
 * anchored at its bottom center.
 */
package com.cyvotia.app245315.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {

	private final ArrayList items = new ArrayList();

	public ItemOverlay(Drawable defaultMarker) {
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
	}

	public final void addItem(OverlayItem item) {
		items.add(item);
		// populate must run after each add so the base class reads the new size and calls
		// createItem for every index.
		populate();
	}

	@Override
	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final int size() {
		return items.size();
	}
}
