package com.philips.lighting.hue2.fragment.settings.messages;

import android.content.res.Resources;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.notifbar.MessageData;

/**
 * The banners of the accessories screen.
 */
public class SensorMessageFactory {
    /** Setting an accessory up on the bridge failed. */
    public static final int SETUP_FAILED = 1;

    private final Resources resources;

    public SensorMessageFactory(Resources resources) {
        this.resources = resources;
    }

    public MessageData create(int state) {
        String message = resources.getString(R.string.ErrorBanner_AccessorySetupFailed);
        return new MessageData.NotifBarMessageBuilder().build(message, null, null, "SENSOR_MESSAGE_" + state);
    }
}
