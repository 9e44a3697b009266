package com.philips.research.sc.colorextraction.wrapper;

/**
 * One colour of an extracted palette and its weight, the share of the picture it stands for.
 */
public class ColorPoint {
    public final float weight;
    private final int color;

    public ColorPoint(int color, float weight) {
        this.color = color;
        this.weight = weight;
    }

    public int getColor() {
        return color;
    }
}
