/*
 * Converts a raw brightness to a rounded percentage of Light.MAX_BRIGHTNESS, never below 1.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light;

public final class AverageBrightnessComputerKt {
    public static final int brightnessToPercents(int brightness) {
        return Math.max(1, Math.round(((((float) brightness) * 100.0f) / Light.MAX_BRIGHTNESS)));
    }
}
