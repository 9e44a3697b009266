package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * Overall outcome of a call to the bridge. The transport reports failures as these values.
 */
public enum ReturnCode {
    SUCCESS(0),
    ERROR(-1),
    NOT_CONNECTED(-2),
    NOT_AUTHENTICATED(-3),
    INVALID_RESPONSE(-4),
    UNKNOWN(-100);

    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ReturnCode fromValue(int value) {
        for (ReturnCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return UNKNOWN;
    }
}
