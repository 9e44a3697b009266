/*
 * Maps the "state" of a device's "swupdate" to constants by exact wire string.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device;

/**
 * "state" of a device's "swupdate".
 */
public enum DeviceSoftwareUpdateState {
    NO_UPDATES("noupdates"),
    TRANSFERRING("transferring"),
    READY_TO_INSTALL("readytoinstall"),
    INSTALLING("installing"),
    NOT_UPDATABLE("notupdatable"),
    UNKNOWN("unknown");

    private final String value;

    DeviceSoftwareUpdateState(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive match against each wire string; null or an unlisted text returns UNKNOWN, and
     * so does the literal "unknown".
     */
    public static DeviceSoftwareUpdateState fromValue(String value) {
        for (DeviceSoftwareUpdateState state : values()) {
            if (state.value.equals(value)) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
