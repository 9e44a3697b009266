package com.philips.lighting.hue2.common.time;

/**
 * The current time, in milliseconds.
 */
public class TimeProvider {

    public long get() {
        return System.currentTimeMillis();
    }
}
