/*
 * Stand-in for the maps library's LatLng (com.google.android.gms:play-services-maps): the maps of
 * the served library draw only with Google Play services installed, which a Robolectric host does
 * not have. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/** A point on the earth, in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
