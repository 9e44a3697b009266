package com.philips.lighting.hue2.fragment.routines.gotosleep;

/**
 * The minutes a go-to-sleep routine can take to fade the lights out.
 */
public final class FadeTimeOptions {
    public static final int[] durations = new int[] {10, 20, 30};

    private FadeTimeOptions() {
    }
}
