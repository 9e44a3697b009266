package com.philips.lighting.hue.sdk.wrapper.domain.resource;

/**
 * Where a light stands in an entertainment area ("locations" of the group).
 */
public class GroupLightLocation {
    private final String lightIdentifier;
    private final double x;
    private final double y;

    public GroupLightLocation(String lightIdentifier, double x, double y) {
        this.lightIdentifier = lightIdentifier;
        this.x = x;
        this.y = y;
    }

    public String getLightIdentifier() {
        return lightIdentifier;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
