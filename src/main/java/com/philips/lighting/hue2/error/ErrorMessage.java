package com.philips.lighting.hue2.error;

import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.R;

import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;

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
    ACCESSORY_NOT_SUPPORTED(R.string.ErrorBanner_AccessoryNotSupported),
    TEST_ENTERTAINMENT_REMOTE_CONNECTION(R.string.ErrorBanner_TestEntertainmentRemote),
    NO_ITEMS(R.string.Routines_NoRoomSelected),
    NO_LIGHTS_SELECTED(R.string.Routines_NoLightsSelected),
    VALIDATION_FAILED(R.string.Routines_ValidationFailed),
    MANAGE_REQUIRED(R.string.Routines_BridgeFull),
    LOCATION_NOT_ALLOWED(R.string.ErrorBanner_LocationNotAllowed),
    LOCATION_PERMISSION_REQUIRED(R.string.ErrorBanner_LocationPermissionRequired),
    NOT_IN_HOME_NETWORK(R.string.ErrorBanner_NotInHomeNetwork),
    LOCATION_UNAVAILABLE(R.string.ErrorBanner_LocationUnavailable),
    NOT_AT_HOME(R.string.ErrorBanner_NotAtHome),
    LOGIN_REQUIRED(R.string.ErrorBanner_LoginRequired),
    GEOFENCE_FAILED(R.string.ErrorBanner_GeofenceFailed);

    private final int messageRes;

    ErrorMessage(int messageRes) {
        this.messageRes = messageRes;
    }

    /** The bridge refused (its own errors; a full bridge asks to manage its resources) or was not reached. */
    public static ErrorMessage fromErrors(Iterable<HueError> errors) {
        for (HueError error : errors) {
            if (!(error instanceof ClipError)) {
                return NO_CONNECTION;
            }
            if (((ClipError) error).getErrorType() == ErrorType.RESOURCE_TABLE_FULL) {
                return MANAGE_REQUIRED;
            }
        }
        return GENERIC;
    }

    /** The bridge refused with this type of error: a full bridge asks to manage its resources. */
    public static ErrorMessage fromErrorType(ErrorType errorType) {
        return errorType == ErrorType.RESOURCE_TABLE_FULL ? MANAGE_REQUIRED : GENERIC;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
