package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

/**
 * An end at sunrise: the lights go on only while it is dark.
 */
public interface SunriseAware extends DaylightAware {
    @Override
    default boolean getDaylight() {
        return false;
    }
}
