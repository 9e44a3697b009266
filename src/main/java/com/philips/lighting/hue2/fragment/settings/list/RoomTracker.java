/*
 * Watches bridge state updates for devices of the given types. The constructor records their
 * identifiers; each later update finds the devices again, but only while no sensor search is
 * active. Only when the set of identifiers differs is the stored set replaced and the listener
 * told, with the full device list. Updates during a search are dropped rather than queued, so a
 * change made then shows on the first update after the search ends.
 */
package com.philips.lighting.hue2.fragment.settings.list;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue2.devices.DeviceFinder;
import com.philips.lighting.hue2.search.SensorSearchManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import core.lib.common.bridge.BridgeEventListener;

/**
 * Follows the bridge's devices of the given types across state updates and tells its listener when
 * they changed; while a search runs, the changes wait for its end.
 */
public class RoomTracker implements BridgeEventListener {
    private final DomainType[] types;
    private final DeviceFinder deviceFinder;
    private final SensorSearchManager searchManager;
    private Set<String> known;
    private Listener listener;

    public RoomTracker(DomainType[] types, DeviceFinder deviceFinder, SensorSearchManager searchManager, Bridge bridge) {
        this.types = types;
        this.deviceFinder = deviceFinder;
        this.searchManager = searchManager;
        this.known = identifiers(deviceFinder.findDevices(types, bridge));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        if (searchManager.isSearchActive()) {
            return;
        }
        List<Device> devices = deviceFinder.findDevices(types, bridge);
        Set<String> current = identifiers(devices);
        // The comparison is by identifier only and ignores order, so a device that keeps its
        // identifier but changes its state or name is no change.
        if (!current.equals(known)) {
            known = current;
            // The stored set moves on even without a listener, so a listener set later hears only
            // changes made after that.
            if (listener != null) {
                listener.onDevicesChanged(devices);
            }
        }
    }

    private static Set<String> identifiers(List<Device> devices) {
        Set<String> ids = new LinkedHashSet<>();
        for (Device device : devices) {
            ids.add(device.getIdentifier());
        }
        return ids;
    }

    /** Told of the devices after they changed. */
    public interface Listener {
        void onDevicesChanged(List<Device> devices);
    }
}
