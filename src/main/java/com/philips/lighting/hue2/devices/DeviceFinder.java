/*
 * Filters the devices in the bridge's cached state by type and keeps their order; a null bridge
 * gives an empty list.
 */
package com.philips.lighting.hue2.devices;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bridge's cached devices of the given types; none without a bridge.
 */
public class DeviceFinder {

    public List<Device> findDevices(DomainType[] types, Bridge bridge) {
        List<Device> found = new ArrayList<>();
        if (bridge == null) {
            return found;
        }
        // contains checks each device type with equals, so an empty types array gives an empty
        // result.
        List<DomainType> wanted = Arrays.asList(types);
        for (Device device : bridge.getBridgeState().getDevices()) {
            if (wanted.contains(device.getType())) {
                found.add(device);
            }
        }
        return found;
    }
}
