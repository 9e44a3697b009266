/*
 * Builds a notification-bar message asking to turn location services on; its button opens the
 * system location settings screen from the given fragment.
 */
package com.philips.lighting.hue2.view.banner;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

/**
 * Asks to turn the device's location services on; its button opens their settings.
 */
public class LocationServicesMessage {
    /**
     * Passed to the message builder with the message; package-private, so code in the same package
     * can refer to it.
     */
    static final String IDENTIFIER = "location_services";

    public MessageData create(final Fragment fragment) {
        return new NotifBarMessageBuilder().build(fragment.getString(R.string.Location_TurnOnServices),
                fragment.getString(R.string.Button_OpenSettings),
                view -> fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)), IDENTIFIER);
    }
}
