package com.philips.lighting.hue2.common.time;

/**
 * The wall clock the app reads, in one place so that time-dependent rules read the same clock.
 */
public final class ClockProvider {
    public static final ClockProvider INSTANCE = new ClockProvider();

    private ClockProvider() {
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
