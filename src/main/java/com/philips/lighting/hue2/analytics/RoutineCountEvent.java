package com.philips.lighting.hue2.analytics;

/** How many routines of a kind are on. */
public final class RoutineCountEvent implements Event {
    private final int count;

    public RoutineCountEvent(int count) {
        this.count = count;
    }
}
