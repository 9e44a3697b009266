package com.philips.lighting.hue2.search;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.lib.common.bridge.BridgeEventListener;

/**
 * The state of the bridge's search for new lights and sensors, and who is told of its results.
 */
public class SensorSearchManager {
    private final List<SearchCallback> callbacks = new CopyOnWriteArrayList<>();
    private final LightsStore lightsStore;
    private volatile boolean searchActive;
    private volatile boolean autoSearching;

    public SensorSearchManager(LightsStore lightsStore) {
        this.lightsStore = lightsStore;
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    /** Whether the running search was started by the app rather than by the user. */
    public boolean isAutoSearching() {
        return searchActive && autoSearching;
    }

    /**
     * A bridge listener that tells the given listener whether a search is running at each state
     * update of the bridge; register it with the bridge's state listeners.
     */
    public BridgeEventListener addListener(final ConnectionStateListener listener) {
        return (bridge, event) -> listener.onConnectionStateChanged(isSearchActive());
    }

    public void addListener(SearchCallback callback) {
        callbacks.add(callback);
    }

    public void removeListener(SearchCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The bridge searches for new devices: those with the serial numbers given, or any when none
     * is given.
     */
    public void startSearch(Bridge bridge, List<String> serialNumbers) {
        searchActive = true;
        com.fasterxml.jackson.databind.node.ObjectNode body = com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider.getJsonMapper().createObjectNode();
        if (!serialNumbers.isEmpty()) {
            com.fasterxml.jackson.databind.node.ArrayNode ids = body.putArray("deviceid");
            for (String serial : serialNumbers) {
                ids.add(serial);
            }
        }
        bridge.sendChange("POST", "/sensors", body, com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType.LOCAL, null);
    }

    /** Ends the running search: its callbacks are told it finished with what the bridge holds now. */
    public void finishSearch(Bridge bridge) {
        if (!searchActive) {
            return;
        }
        searchActive = false;
        autoSearching = false;
        List<Device> devices = bridge != null ? bridge.getBridgeState().getDevices() : new ArrayList<>();
        lightsStore.onDevicesFound(bridge, devices);
        for (SearchCallback callback : callbacks) {
            callback.onSearchFinished(bridge, devices, new ArrayList<HueError>());
        }
    }

    /** Told whether a search is running. */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean active);
    }

    /** Told of the devices a search found. */
    public interface SearchCallback {
        void onDevicesFound(Bridge bridge, List<Device> newDevices, List<HueError> errors);

        void onSearchFinished(Bridge bridge, List<Device> devices, List<HueError> errors);
    }
}
