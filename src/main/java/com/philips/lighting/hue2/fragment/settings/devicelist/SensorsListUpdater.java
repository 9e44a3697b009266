/*
 * Keeps a snapshot that maps each accessory identifier to a string of its visible data, and
 * rebuilds it on sensor or full-config updates. Comparing the new snapshot with the old one
 * decides between one "set changed" call and per-accessory "updated" calls. Search start and stop
 * are detected on every event, whatever its kind.
 */
package com.philips.lighting.hue2.fragment.settings.devicelist;

import com.google.common.base.Predicate;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.CompoundSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.repository.SensorRepository;
import com.philips.lighting.hue2.search.SensorSearchManager;

import java.util.LinkedHashMap;
import java.util.Map;

import core.lib.common.bridge.BridgeEventListener;

/**
 * Follows the bridge's accessories as its sensors are read: another set of accessories, or a
 * changed one (name, config or state), and the start and end of a search go to the listener.
 */
public class SensorsListUpdater implements BridgeEventListener {
    private final Predicate<Sensor> filter;
    private final SensorRepository repository;
    private final SensorSearchManager searchManager;
    /**
     * Identifier to concatenated name, on flag and state. It is replaced, never modified.
     */
    private Map<String, String> known;
    private boolean searching;
    private SensorsListListener listener;

    public SensorsListUpdater(Predicate<Sensor> filter, SensorRepository repository, SensorSearchManager searchManager, Bridge bridge) {
        this.filter = filter;
        this.repository = repository;
        this.searchManager = searchManager;
        // The first snapshot is taken here, so the first update is compared with the state at
        // construction.
        this.known = read(bridge);
        this.searching = searchManager.isSearchActive();
    }

    public void setListener(SensorsListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
        // Read once, so the same listener is used for the whole event.
        SensorsListListener current = listener;
        // Flipping is enough because the value can only differ from the stored one in one
        // direction.
        if (searching != searchManager.isSearchActive()) {
            searching = !searching;
            if (current != null) {
                current.onSearchStateChanged();
            }
        }
        if (event != BridgeStateUpdatedEvent.SENSORS_AND_SWITCHES && event != BridgeStateUpdatedEvent.FULL_CONFIG) {
            return;
        }
        Map<String, String> now = read(bridge);
        Map<String, String> before = known;
        // The snapshot is refreshed even without a listener, so one set later compares against
        // current data.
        known = now;
        if (current == null) {
            return;
        }
        // Any added or removed accessory gives one onSensorsChanged and no per-accessory calls.
        if (!now.keySet().equals(before.keySet())) {
            current.onSensorsChanged();
            return;
        }
        for (Map.Entry<String, String> sensor : now.entrySet()) {
            // Each accessory whose string changed gets its own call.
            if (!sensor.getValue().equals(before.get(sensor.getKey()))) {
                current.onSensorUpdated(sensor.getKey());
            }
        }
    }

    /** Each accessory's identifier with what it shows: names, configs and states of its parts. */
    private Map<String, String> read(Bridge bridge) {
        Map<String, String> sensors = new LinkedHashMap<>();
        for (Sensor sensor : repository.getSensors(bridge, filter)) {
            StringBuilder shown = new StringBuilder();
            // A compound accessory concatenates all its parts, so a change in any part counts as a
            // change.
            for (Sensor part : sensor instanceof CompoundSensor ? ((CompoundSensor) sensor).getSensors()
                    : java.util.Collections.singletonList(sensor)) {
                shown.append(part.getName()).append(part.getConfiguration().getOn()).append(part.getState());
            }
            sensors.put(sensor.getIdentifier(), shown.toString());
        }
        return sensors;
    }
}
