/*
 * Reads a device's update state from its "swupdate" object.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;

/**
 * A device's "swupdate" entry.
 */
public class DeviceSoftwareUpdate extends SDKSerializable {
    private final DeviceSoftwareUpdateState updateState;

    public DeviceSoftwareUpdate(JsonNode swupdate) {
        // A missing "state" matches no constant and so becomes UNKNOWN.
        updateState = DeviceSoftwareUpdateState.fromValue(swupdate.path("state").asText());
    }

    public DeviceSoftwareUpdateState getUpdateState() {
        return updateState;
    }
}
