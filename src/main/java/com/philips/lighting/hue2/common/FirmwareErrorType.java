package com.philips.lighting.hue2.common;

/**
 * Why a bridge firmware install ended without the bridge reporting it done.
 */
public enum FirmwareErrorType {
    /** The bridge went back to a ready-to-install update: it did not take the new firmware. */
    InstallFailed,
    /** The bridge did not report the install done in time (it resets while installing). */
    CheckForInstallResetTimeout
}
