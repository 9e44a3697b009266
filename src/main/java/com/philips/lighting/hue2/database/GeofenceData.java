package com.philips.lighting.hue2.database;

/**
 * The home area the user set for coming home and leaving home: a circle around a point.
 */
public final class GeofenceData {
    public final String bridgeId;
    public final double latitude;
    public final double longitude;
    public final float radius;

    public GeofenceData(String bridgeId, double latitude, double longitude, float radius) {
        this.bridgeId = bridgeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    /** The name Play services knows the geofence by: the bridge's identifier. */
    public String getRequestId() {
        return bridgeId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
