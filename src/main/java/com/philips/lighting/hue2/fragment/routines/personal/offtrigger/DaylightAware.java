package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

/**
 * An end by the daylight sensor: the routine starts only while the daylight sensor shows this.
 */
public interface DaylightAware {
    boolean getDaylight();
}
