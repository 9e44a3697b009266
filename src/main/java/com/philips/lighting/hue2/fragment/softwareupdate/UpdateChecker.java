package com.philips.lighting.hue2.fragment.softwareupdate;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeUpdateHelper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateState;

/**
 * Reads from a bridge's software update state whether an update waits to be installed, is
 * required or is being installed.
 */
public class UpdateChecker {

    public boolean isUpdateAvailable(Bridge bridge) {
        BridgeConfiguration configuration = bridge.getBridgeConfiguration();
        SystemSoftwareUpdate update = configuration != null ? configuration.getSystemSoftwareUpdate() : null;
        if (update == null) {
            return false;
        }
        SystemSoftwareUpdateState state = update.getUpdateState();
        return state == SystemSoftwareUpdateState.ANY_READY_TO_INSTALL
                || state == SystemSoftwareUpdateState.ALL_READY_TO_INSTALL;
    }

    /**
     * Whether the app is limited until the bridge installs a mandatory update: the cloud update
     * service has one for the connected bridge.
     */
    public boolean isUpdateRequired(Bridge bridge) {
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        return bridge != null && wrapper != null && wrapper.getBridge() == bridge && wrapper.isCloudSideLoadAvailable();
    }

    /** Whether the bridge's own firmware update is downloaded and ready to install. */
    public boolean isReadyForUpdate(Bridge bridge) {
        SystemSoftwareUpdate update = bridge != null ? bridge.getBridgeConfiguration().getSystemSoftwareUpdate() : null;
        return update != null && new BridgeUpdateHelper().havePortalUpdateForBridge(update);
    }

    /** Whether the bridge is installing updates now. */
    public boolean isUpdating(Bridge bridge) {
        SystemSoftwareUpdate update = bridge != null ? bridge.getBridgeConfiguration().getSystemSoftwareUpdate() : null;
        return update != null && update.getUpdateState() == SystemSoftwareUpdateState.INSTALLING;
    }
}
