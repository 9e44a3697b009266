package com.philips.lighting.hue2.view.geometry;

/** A point of a colour picker's view, in pixels. */
public class ColorPoint {
    public final float x;
    public final float y;

    public ColorPoint(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }
}
