package com.philips.lighting.hue.sdk.wrapper.domain.resource;

/**
 * How an entertainment area's proxy light is chosen ("proxymode" of its "stream").
 */
public enum ProxyMode {
    AUTO("auto"),
    MANUAL("manual"),
    UNKNOWN("");

    private final String value;

    ProxyMode(String value) {
        this.value = value;
    }

    public static ProxyMode fromValue(String value) {
        for (ProxyMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}
