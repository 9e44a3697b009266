package com.philips.lighting.hue2.error;

import com.philips.lighting.hue2.R;

/**
 * An error the app shows in its banner: the banner's identifier and its text.
 */
public enum ErrorMessage {
    LIGHTS_NOT_FOUND(R.string.Lights_NotFound),
    SOFTWARE_UPDATE_FAILED(R.string.SoftwareUpdate_Failed);

    private final int messageRes;

    ErrorMessage(int messageRes) {
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
