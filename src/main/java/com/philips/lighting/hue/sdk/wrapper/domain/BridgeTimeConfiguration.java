/*
 * Immutable clock fields read from /config, none of them sent back in a change. utc and localTime
 * are null when the bridge's value is not an absolute time pattern.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;

/**
 * The bridge's clock: UTC and local time and its time zone.
 */
public class BridgeTimeConfiguration {
    private final AbsoluteTimePattern utc;
    private final AbsoluteTimePattern localTime;
    /**
     * The time zone text as the bridge reports it.
     */
    private final String timeZone;

    public BridgeTimeConfiguration(AbsoluteTimePattern utc, AbsoluteTimePattern localTime, String timeZone) {
        this.utc = utc;
        this.localTime = localTime;
        this.timeZone = timeZone;
    }

    public AbsoluteTimePattern getUtc() {
        return utc;
    }

    public AbsoluteTimePattern getLocalTime() {
        return localTime;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
