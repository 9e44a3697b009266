package com.philips.lighting.hue2.error;

import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.R;

import java.util.List;

/**
 * An error the app shows in its banner: the banner's identifier and its text.
 */
public enum ErrorMessage {
    LIGHTS_NOT_FOUND(R.string.Lights_NotFound),
    SOFTWARE_UPDATE_FAILED(R.string.SoftwareUpdate_Failed),
    NO_CONNECTION(R.string.ErrorBanner_NoConnection),
    ENTERTAINMENT_REMOTE_ERROR(R.string.ErrorBanner_EntertainmentRemote),
    GENERIC(R.string.ErrorBanner_Generic),
    SAVE_FAILED(R.string.ErrorBanner_Generic_SaveFailed),
    BUTTON_ONE_NOT_SET(R.string.ErrorBanner_ButtonOneNotSet),
    ACCESSORY_NOT_SUPPORTED(R.string.ErrorBanner_AccessoryNotSupported);

    private final int messageRes;

    ErrorMessage(int messageRes) {
        this.messageRes = messageRes;
    }

    /** The bridge refused (its own errors) or was not reached. */
    public static ErrorMessage fromErrors(List<HueError> errors) {
        for (HueError error : errors) {
            if (!(error instanceof ClipError)) {
                return NO_CONNECTION;
            }
        }
        return GENERIC;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
