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
    TEST_ENTERTAINMENT_REMOTE_CONNECTION(R.string.ErrorBanner_TestEntertainmentRemote),
    NO_LIGHTS_SELECTED(R.string.ErrorBanner_NoLightsSelected),
    GENERIC(R.string.ErrorBanner_Generic);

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
