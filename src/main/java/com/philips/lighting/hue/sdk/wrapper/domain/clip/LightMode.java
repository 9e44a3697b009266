package com.philips.lighting.hue.sdk.wrapper.domain.clip;

/**
 * "mode" of a light's state: normal, or streaming for an entertainment area.
 */
public enum LightMode {
    HOMEAUTOMATION,
    STREAMING;

    public static LightMode fromValue(String value) {
        return "streaming".equals(value) ? STREAMING : HOMEAUTOMATION;
    }
}
