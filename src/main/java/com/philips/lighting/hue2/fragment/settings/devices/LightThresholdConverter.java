package com.philips.lighting.hue2.fragment.settings.devices;

/**
 * A light level sensor's dark threshold ("tholddark") and the position of the daylight slider,
 * which shows the threshold on the sensor's own light level scale (0 to 28000).
 */
public final class LightThresholdConverter {
    static final int MAX_LIGHT_LEVEL = 28000;

    private LightThresholdConverter() {
    }

    public static int toThreshold(int sensitivity) {
        return Math.max(0, Math.min(MAX_LIGHT_LEVEL, sensitivity));
    }

    public static int toSensitivity(int threshold) {
        return Math.max(0, Math.min(MAX_LIGHT_LEVEL, threshold));
    }
}
