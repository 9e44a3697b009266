package com.philips.lighting.hue.sdk.wrapper.domain.clip;

/**
 * "alert" of a light or group action: one blink (SELECT) or blinking for a while (LSELECT).
 */
public enum Alert {
    NONE("none"),
    SELECT("select"),
    LSELECT("lselect");

    private final String value;

    Alert(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
