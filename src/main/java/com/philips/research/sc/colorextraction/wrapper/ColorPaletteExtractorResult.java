package com.philips.research.sc.colorextraction.wrapper;

import java.util.ArrayList;

/**
 * What the palette extraction fills in: the palette's colours with their weights, the average
 * light level (0-1), the average colour temperature (mired) and its light level (0-1).
 */
public class ColorPaletteExtractorResult {
    public ArrayList<ColorPoint> rgbPalette;
    public float averageBrightness;
    public int averageCT;
    public float averageCTBrightness;
}
