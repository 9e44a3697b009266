/*
 * Maps the bridge's numeric error codes to constants, with UNKNOWN as the fallback for any code
 * not listed.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * The error types of the bridge's REST API ("type" in an error entry).
 */
public enum ErrorType {
    UNAUTHORIZED_USER(1),
    INVALID_JSON(2),
    RESOURCE_NOT_AVAILABLE(3),
    METHOD_NOT_AVAILABLE(4),
    MISSING_PARAMETERS(5),
    PARAMETER_NOT_AVAILABLE(6),
    INVALID_VALUE(7),
    PARAMETER_NOT_MODIFIABLE(8),
    LINK_BUTTON_NOT_PRESSED(101),
    DEVICE_OFF(201),
    RESOURCE_TABLE_FULL(301),
    TOO_MANY_SCENES(402),
    UNKNOWN(-1);

    private final int value;

    ErrorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order; a code with no match, such as 999, returns UNKNOWN, and so does -1,
     * since UNKNOWN itself carries -1.
     */
    public static ErrorType fromValue(int value) {
        for (ErrorType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
