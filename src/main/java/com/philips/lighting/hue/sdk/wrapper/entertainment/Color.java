package com.philips.lighting.hue.sdk.wrapper.entertainment;

/**
 * A colour streamed to a light of an entertainment area: red, green and blue from 0 to 1.
 */
public class Color {
    private final double red;
    private final double green;
    private final double blue;

    public Color(double red, double green, double blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public double getRed() {
        return red;
    }

    public double getGreen() {
        return green;
    }

    public double getBlue() {
        return blue;
    }
}
