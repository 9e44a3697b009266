package com.philips.lighting.hue.sdk.wrapper.sideloader;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * Checks for bridge firmware on the firmware service and installs it on the bridge.
 */
public interface Sideloader {

    SideloadCheckUpdateResult checkNewFirmwareAvailable(Bridge bridge);

    boolean isMandatoryUpdateAvailable(Bridge bridge);

    SideloadResult downloadAndUpdateFirmware(Bridge bridge, Callback callback);

    interface Callback {
        void handleCallback(SideloadProgress progress);
    }
}
