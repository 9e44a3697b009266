package com.philips.lighting.hue2.fragment.settings.advanced;

import android.content.Context;
import android.location.Location;

import com.philips.lighting.hue2.fragment.settings.SettingsError;

/**
 * The home location screen, as its presenter sees it.
 */
public interface HomeLocationView {
    Context getContext();

    void requestPermissions(String[] permissions, int requestCode);

    /** The device's location is known. */
    void onLocationReceived(Location location);

    /** The bridge took the location: the screen closes. */
    void onCancel();

    /** The location could not be sent to the bridge. */
    void onSaveFailed();

    /** The bridge refused the location. */
    void onErrorBanner(SettingsError error);

    /** The bridge is not on the network the device is on: its location is not set from here. */
    void showNotAtHomeError();
}
