package com.philips.lighting.hue2.search;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import core.lib.common.bridge.BridgeEventListener;

/**
 * The state of the bridge's search for new lights and sensors, and who is told of its results.
 */
public class SensorSearchManager {
    /** How often the bridge is asked what its search found so far. */
    static final long POLL_INTERVAL_MS = 1000;

    private final List<SearchCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor();
    private final LightsStore lightsStore;
    private volatile boolean searchActive;
    private volatile boolean autoSearching;
    private final List<Device> foundDevices = new CopyOnWriteArrayList<>();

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
     * Has the bridge search for new lights (only those with the given serial numbers, if any) and
     * new sensors; the callbacks hear of the devices found while it runs and when it ends. A search
     * already running goes on.
     */
    public void startSearch(Bridge bridge, List<String> serialNumbers) {
        if (bridge == null || searchActive) {
            return;
        }
        searchActive = true;
        autoSearching = false;
        foundDevices.clear();
        ObjectNode lightSearch = JsonMapperProvider.getJsonMapper().createObjectNode();
        if (!serialNumbers.isEmpty()) {
            serialNumbers.forEach(lightSearch.putArray("deviceid")::add);
        }
        bridge.sendChange("POST", "/lights", lightSearch, BridgeConnectionType.LOCAL, null);
        bridge.sendChange("POST", "/sensors", JsonMapperProvider.getJsonMapper().createObjectNode(), BridgeConnectionType.LOCAL,
                (b, returnCode, responses, errors) -> poller.schedule(() -> poll(bridge, new HashSet<>()), POLL_INTERVAL_MS, TimeUnit.MILLISECONDS));
    }

    /** Reads what the search found so far; goes on while the bridge still searches. */
    private void poll(Bridge bridge, Set<String> reported) {
        JsonNode[] found = new JsonNode[2];
        bridge.readResource("lights/new", json -> found[0] = json, (lb, lightsCode, lightsResponses, lightsErrors) ->
        bridge.readResource("sensors/new", json -> found[1] = json, (b, returnCode, responses, errors) -> {
            bridge.refresh(BridgeStateCacheType.LIGHTS_AND_GROUPS);
            bridge.refresh(BridgeStateCacheType.SENSORS_AND_SWITCHES);
            List<Device> newDevices = new ArrayList<>();
            for (Device device : bridge.getBridgeState().getDevices()) {
                if (isNew(device, found) && reported.add(device.getType() + device.getIdentifier())) {
                    newDevices.add(device);
                }
            }
            if (!newDevices.isEmpty()) {
                foundDevices.addAll(newDevices);
                for (SearchCallback callback : callbacks) {
                    callback.onDevicesFound(bridge, newDevices, new ArrayList<HueError>());
                }
            }
            if (searchActive && (isScanning(found[0]) || isScanning(found[1]))) {
                poller.schedule(() -> poll(bridge, reported), POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
            } else {
                finishSearch(bridge);
            }
        }));
    }

    private static boolean isScanning(JsonNode newDevices) {
        return newDevices != null && newDevices.path("lastscan").asText().equals("active");
    }

    /** A light listed in /lights/new or a sensor (or a part of one) listed in /sensors/new. */
    private static boolean isNew(Device device, JsonNode[] found) {
        JsonNode list = device.getType() == DomainType.LIGHT_POINT ? found[0] : found[1];
        if (list == null) {
            return false;
        }
        for (Device part : device.getDevices().isEmpty() ? Collections.singletonList(device) : device.getDevices()) {
            if (list.has(part.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /** Ends the running search: its callbacks are told it finished with what the bridge holds now. */
    public void finishSearch(Bridge bridge) {
        if (!searchActive) {
            return;
        }
        searchActive = false;
        autoSearching = false;
        List<Device> devices = bridge != null ? bridge.getBridgeState().getDevices() : new ArrayList<>();
        lightsStore.onDevicesFound(bridge, new ArrayList<>(foundDevices));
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
