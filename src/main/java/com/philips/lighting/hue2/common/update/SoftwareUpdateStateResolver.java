package com.philips.lighting.hue2.common.update;

import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdateState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

/**
 * Tells where a light stands with its software update.
 */
public class SoftwareUpdateStateResolver {

    /**
     * The state of the light's update entry; a light the bridge reports no update entry for
     * cannot be updated through it.
     */
    public DeviceSoftwareUpdateState resolveUpdateState(LightPoint lightPoint) {
        DeviceSoftwareUpdate softwareUpdate = lightPoint.getSoftwareUpdate();
        return softwareUpdate != null ? softwareUpdate.getUpdateState() : DeviceSoftwareUpdateState.NOT_UPDATABLE;
    }
}
