/*
 * Stand-in for the maps library's CameraUpdate (see model/LatLng): a move of a map's camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where a map's camera goes: a point at a zoom level. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
