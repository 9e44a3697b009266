/*
 * Builds a notification-bar message saying the location permission was denied; its button opens
 * this app's own details screen in the system settings.
 */
package com.philips.lighting.hue2.view.banners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

/**
 * Tells that the geofence needs the location permission; its button opens the app's settings,
 * where it is given.
 */
public class LocationPermissionBanner {
    static final String IDENTIFIER = "location_permission";

    public MessageData create(final Fragment fragment) {
        // The package: URI made from the app's package name points the details screen at this app;
        // requireContext runs at click time and throws if the fragment is detached by then.
        return new NotifBarMessageBuilder().build(fragment.getString(R.string.Location_PermissionDenied),
                fragment.getString(R.string.Button_OpenSettings),
                view -> fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().getPackageName(), null))), IDENTIFIER);
    }
}
