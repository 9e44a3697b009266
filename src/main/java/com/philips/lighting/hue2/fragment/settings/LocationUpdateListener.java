package com.philips.lighting.hue2.fragment.settings;

import android.location.Location;

/**
 * Told of the device's location as the home location: where it is, that the device is not at
 * home, or why there is none.
 */
public interface LocationUpdateListener {
    void onLocationResult(Location location, int accuracy);

    void onNotAtHome();

    void onLocationError(LocationError error);
}
