/*
 * Maps the "state" text of "swupdate2" to constants, each of which keeps its exact wire string.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * "state" of the bridge's "swupdate2": whether updates for the bridge or its devices wait.
 */
public enum SystemSoftwareUpdateState {
    NO_UPDATES("noupdates"),
    TRANSFERRING("transferring"),
    ANY_READY_TO_INSTALL("anyreadytoinstall"),
    ALL_READY_TO_INSTALL("allreadytoinstall"),
    INSTALLING("installing"),
    UNKNOWN("unknown");

    private final String value;

    SystemSoftwareUpdateState(String value) {
        this.value = value;
    }

    /**
     * Compares case-sensitively with each wire string; null or an unlisted text such as "READY"
     * gives UNKNOWN, since equals is called on the constant's non-null value.
     */
    public static SystemSoftwareUpdateState fromValue(String value) {
        for (SystemSoftwareUpdateState state : values()) {
            if (state.value.equals(value)) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
