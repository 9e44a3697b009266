/*
 * Holds a mutable, serializable latitude and longitude pair. NaN in either coordinate marks the
 * location as unset, and equality compares both coordinates with Double.compare.
 */
package com.philips.lighting.hue2.model;

import java.io.Serializable;

/**
 * A place on earth in degrees (north and east positive); {@link #UNSET} while none is known.
 */
public class GeoLocation implements Serializable {
    public static final GeoLocation UNSET = new GeoLocation(Double.NaN, Double.NaN);

    private double latitude;
    private double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Either NaN is enough, so (52.0, NaN) counts as unset.
     */
    public boolean isUnset() {
        return Double.isNaN(latitude) || Double.isNaN(longitude);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GeoLocation)) {
            return false;
        }
        GeoLocation that = (GeoLocation) other;
        // Double.compare treats NaN as equal to NaN, so two unset locations compare equal, which
        // == would not do. It also tells 0.0 apart from -0.0.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same values equals compares, so equal locations hash alike.
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
