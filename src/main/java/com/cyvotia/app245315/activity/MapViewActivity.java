/*
 * Shows one location on a full-screen map with a single marker. The latitude, longitude and
 * caption come as strings from the launching intent's extras. onCreate parses the coordinates and
 * keeps them in degrees in the fields. It builds a GeoPoint from them, scaled by one million, to
 * place the marker and centre the map. The options menu later reverse-geocodes the stored degrees
 * and hands the first address to another app through a geo URI.
 */
package com.cyvotia.app245315.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.overlay.ItemOverlay;
import com.cyvotia.app245315.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
	  /**
	   * Kept in plain degrees so the menu handler can geocode them later; the scaled locals in
	   * onCreate shadow these names.
	   */
	  private double longitude;
	  private double latitude;

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    this.setContentView(R.layout.feed_map_view);

	    MapView mapView = (MapView) findViewById(R.id.feed_map_view);
	    mapView.setBuiltInZoomControls(true);

	    // The extras must hold decimal strings under these keys; a missing or malformed lat or
	    // long makes parseDouble throw out of onCreate.
	    String longString = getIntent().getExtras().getString("long");
	    String latString = getIntent().getExtras().getString("lat");
	    String title = getIntent().getExtras().getString("caption");

	    this.longitude = Double.parseDouble(longString);
	    this.latitude = Double.parseDouble(latString);

	    // GeoPoint takes integer microdegrees: latitude "12.5" becomes 12500000.0, then intValue
	    // truncates toward zero, so anything below one microdegree is dropped.
	    Double longitude = this.longitude * 1E6;
	    Double latitude = this.latitude * 1E6;
	    GeoPoint point = new GeoPoint(latitude.intValue(), longitude.intValue());

	    // set map overlay
	    List<Overlay> mapOverlays = mapView.getOverlays();
	    Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
	    ItemOverlay itemizedOverlay = new ItemOverlay(drawable);

	    OverlayItem overlayitem = new OverlayItem(point, title, title);

	    MapController mapController = mapView.getController();
	    mapController.animateTo(point);
	    // The span is in the same scaled units, so 10000 on each axis asks for about 0.01 degrees
	    // of latitude and longitude in view.
	    mapController.zoomToSpan(10000, 10000);

	    itemizedOverlay.addItem(overlayitem);
	    mapOverlays.add(itemizedOverlay);
	  }

	  @Override
	  protected boolean isRouteDisplayed() {
	    return false;
	  }

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    getMenuInflater().inflate(R.menu.map_context_menu, menu);
	    return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.mnu_find_address:
	      Geocoder gc = new Geocoder(this, Locale.getDefault());
	      try {
	        // Only the first match is asked for and used. With no match nothing opens. An
	        // IOException is reported, and the item still counts as handled.
	        final List<Address> addresses = gc.getFromLocation(latitude, longitude, 1);
	        if (addresses.size() > 0) {
	          Uri uri = Uri.parse("geo:0,0?q="
	              + AddressFormatter.formatAddress(addresses.get(0)));
	          startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
	        }
	      } catch (IOException e) {
	        ErrorReporter.report(e);
	      }
	      return true;
	    default:
	      return false;
	    }

	  }

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A result for request code 9000 closes the map as well.
	    if (requestCode == 9000) {
	      finish();
	    }
	  }
	}
