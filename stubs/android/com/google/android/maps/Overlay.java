// Stand-in for the Google Maps v1 add-on (a map renderer that can't be had here):
// base of the layers put on a MapView. Nothing is drawn.
package com.google.android.maps;

public abstract class Overlay {
}
