/*
 * Maps the bridge's "status" text to two constants and back; getValue gives the text sent in PUT
 * bodies.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

/**
 * "status" of a schedule or rule.
 */
public enum ScheduleStatus {
    ENABLED("enabled"),
    DISABLED("disabled");

    private final String value;

    ScheduleStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static ScheduleStatus fromValue(String value) {
        // Only exactly "enabled" gives ENABLED; null, "" and any other text, including other
        // letter case, give DISABLED.
        return "enabled".equals(value) ? ENABLED : DISABLED;
    }
}
