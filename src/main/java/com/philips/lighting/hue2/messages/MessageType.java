package com.philips.lighting.hue2.messages;

import com.philips.lighting.hue2.R;

/**
 * The messages a screen shows in its notification bar, each with its text.
 */
public enum MessageType {
    LOAD_TIME_ZONES_FAILED(R.string.TimeZone_LoadFailed),
    SET_TIME_ZONE_FAILED(R.string.TimeZone_SetFailed),
    LOCATION_SERVICES_DISABLED(R.string.Location_ServicesDisabled),
    LOCATION_PERMISSION_DENIED(R.string.Location_PermissionDenied);

    private final int textResId;

    MessageType(int textResId) {
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
