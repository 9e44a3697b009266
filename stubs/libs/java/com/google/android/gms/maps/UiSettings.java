/*
 * Stand-in for the maps library's UiSettings (see model/LatLng): only the members the app calls.
 */
package com.google.android.gms.maps;

/** Which controls a map shows. */
public final class UiSettings {
    private final GoogleMap map;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        map.setMyLocationButtonShown(enabled);
    }
}
