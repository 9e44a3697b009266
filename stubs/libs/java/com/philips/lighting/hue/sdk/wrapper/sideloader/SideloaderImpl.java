package com.philips.lighting.hue.sdk.wrapper.sideloader;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.Collections;

/**
 * Stand-in for the cloud firmware service, which cannot be reached here: every check answers that
 * no firmware is listed for the bridge (for any update flavour), so there is never anything to
 * download or sideload.
 */
public class SideloaderImpl implements Sideloader {
    private String updateFlavour = "";

    public void setUpdateFlavour(String updateFlavour) {
        this.updateFlavour = updateFlavour;
    }

    @Override
    public SideloadCheckUpdateResult checkNewFirmwareAvailable(Bridge bridge) {
        return new SideloadCheckUpdateResult(SideloadResult.SUCCESS, Collections.<String>emptyList());
    }

    @Override
    public boolean isMandatoryUpdateAvailable(Bridge bridge) {
        return !checkNewFirmwareAvailable(bridge).getUpdateList().isEmpty();
    }

    /**
     * Reports the service check, then ends: with no firmware listed nothing is installed.
     */
    @Override
    public SideloadResult downloadAndUpdateFirmware(Bridge bridge, Callback callback) {
        callback.handleCallback(new SideloadProgress(0, 0, bridge.getIdentifier(),
                SideloadStage.CHECKING_SERVICE, 100, 100));
        return checkNewFirmwareAvailable(bridge).getResult();
    }
}
