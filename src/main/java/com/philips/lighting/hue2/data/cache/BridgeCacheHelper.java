package com.philips.lighting.hue2.data.cache;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches.Switch;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads groups of the bridge's cached state, keyed by their identifiers in bridge order.
 */
public class BridgeCacheHelper {

    /** The group with this id; null without a bridge or such a group. */
    public Group getGroup(Bridge bridge, String groupId) {
        return bridge == null || groupId == null ? null : bridge.getBridgeState().getGroup(groupId);
    }

    /** The lights and sensors of the bridge's cached state that are of the type. */
    public <T> List<T> getDevices(Bridge bridge, Class<T> type) {
        List<T> devices = new java.util.ArrayList<T>();
        List<Object> all = new java.util.ArrayList<Object>(bridge.getBridgeState().getLightPoints());
        all.addAll(bridge.getBridgeState().getSensors());
        for (Object device : all) {
            if (type.isInstance(device)) {
                devices.add(type.cast(device));
            }
        }
        return devices;
    }

    public List<LightPoint> getLights(Bridge bridge) {
        return bridge.getBridgeState().getLights();
    }

    public Map<String, Group> getAllRooms(Bridge bridge) {
        Map<String, Group> rooms = new LinkedHashMap<String, Group>();
        for (Group group : bridge.getBridgeState().getGroups()) {
            if (group.getGroupType() == GroupType.ROOM) {
                rooms.put(group.getIdentifier(), group);
            }
        }
        return rooms;
    }

    public Map<String, Group> getAllNonEmptyRooms(Bridge bridge) {
        Map<String, Group> rooms = new LinkedHashMap<String, Group>();
        for (Map.Entry<String, Group> room : getAllRooms(bridge).entrySet()) {
            if (!room.getValue().getLightIds().isEmpty()) {
                rooms.put(room.getKey(), room.getValue());
            }
        }
        return rooms;
    }

    /** The bridge's switches (dimmer switches, taps, ...). */
    public List<Switch> getSwitches(Bridge bridge, BridgeState state) {
        List<Switch> switches = new java.util.ArrayList<>();
        for (Sensor sensor : state.getSensors()) {
            if (sensor instanceof Switch) {
                switches.add((Switch) sensor);
            }
        }
        return switches;
    }

    /** The sensor with this id; null without a bridge or such a sensor. */
    public Sensor getSensor(Bridge bridge, String sensorId) {
        if (bridge == null) {
            return null;
        }
        for (Sensor sensor : bridge.getBridgeState().getSensors()) {
            if (sensor.getIdentifier().equals(sensorId)) {
                return sensor;
            }
        }
        return null;
    }
}
