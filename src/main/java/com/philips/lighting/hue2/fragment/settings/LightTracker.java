package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The lights that the lights screen last saw on the bridge, so that a light added since stands out.
 */
class LightTracker {
    private final List<String> tracked = new ArrayList<>();
    private boolean called;

    /** Takes the devices as the current lights and gives those not seen at the previous call. */
    List<Device> track(List<Device> devices) {
        List<Device> added = new ArrayList<>();
        for (Device device : devices) {
            if (called && !tracked.contains(device.getIdentifier())) {
                added.add(device);
            }
        }
        tracked.clear();
        for (Device device : devices) {
            tracked.add(device.getIdentifier());
        }
        called = true;
        return added;
    }
}
