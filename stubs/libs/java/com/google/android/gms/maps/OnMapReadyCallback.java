/*
 * Stand-in for the maps library's OnMapReadyCallback (see model/LatLng).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
