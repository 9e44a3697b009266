package com.philips.lighting.hue2.view.factory;

import com.philips.lighting.hue2.fragment.routines.personal.locationexplanation.LocationExplanationFragment;

/**
 * The screen that tells why the device's location is asked for; it tells the screen that opened
 * it (a LocationAccessListener) whether it may be used.
 */
public class LocationExplanationFactory {

    public LocationExplanationFragment create(LocationExplanationFragment.LocationAccessListener listener) {
        return LocationExplanationFragment.newInstance();
    }
}
