package com.philips.lighting.hue2.fragment.routines.timers;

/**
 * The timers list as its presenter sees it.
 */
public interface TimersView {
    void refreshTimers();
}
