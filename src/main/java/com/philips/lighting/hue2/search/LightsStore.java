package com.philips.lighting.hue2.search;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lights a search found: each is flagged new until the user has seen it. One listener is told
 * of the search's results.
 */
public class LightsStore {
    private final Map<String, Boolean> newFlags = new ConcurrentHashMap<>();
    private volatile SensorSearchManager.SearchCallback listener;

    public void setListener(SensorSearchManager.SearchCallback listener) {
        this.listener = listener;
    }

    /** Flags the devices not known before as new and tells the listener of them. */
    void onDevicesFound(Bridge bridge, List<Device> devices) {
        List<Device> newDevices = new ArrayList<>();
        for (Device device : devices) {
            String id = device.getConfiguration().getUniqueIdentifier();
            if (id != null && !newFlags.containsKey(id)) {
                newFlags.put(id, true);
                newDevices.add(device);
            }
        }
        SensorSearchManager.SearchCallback current = listener;
        if (current != null) {
            current.onDevicesFound(bridge, newDevices, new ArrayList<HueError>());
        }
    }

    public void setFlag(String uniqueIdentifier, boolean isNew) {
        newFlags.put(uniqueIdentifier, isNew);
    }
}
