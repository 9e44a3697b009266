/*
 * Finds the switch by identifier among the current bridge's sensors, then queues one command at
 * default priority. That command first rewrites the room group's light list so it also holds the
 * new lights, then runs the switch defaults setup for the room. Errors of both steps are
 * collected, reported through notifyDefaultsSetup for the switch identifier and returned to the
 * queue.
 */
package com.philips.lighting.hue2.fragment.settings.devices.setupdefaults;

import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.domain.setup.SwitchDefaultsSetup;
import com.philips.lighting.hue2.manager.CommandQueue;

import java.util.List;

/**
 * Sets a new switch up with its defaults in a room, on the command queue: the lights found with
 * the switch first join the room, then the switch's buttons get their rules.
 */
public class SetupDeviceDefaultsPresenter {
    private final String switchIdentifier;
    private final SwitchDefaultsSetup setup;
    private final Room room;
    private final SetupDeviceDefaultsFragment.DefaultsType defaultsType;
    private final BridgeManager bridgeManager;
    private final List<String> newLightIds;

    public SetupDeviceDefaultsPresenter(String switchIdentifier, SwitchDefaultsSetup setup, Room room,
            SetupDeviceDefaultsFragment.DefaultsType defaultsType, BridgeManager bridgeManager, List<String> newLightIds) {
        this.switchIdentifier = switchIdentifier;
        this.setup = setup;
        this.room = room;
        this.defaultsType = defaultsType;
        this.bridgeManager = bridgeManager;
        this.newLightIds = newLightIds;
    }

    /** The switch's name; empty when the bridge does not know it. */
    public String getSwitchName() {
        Sensor sensor = findSwitch(bridgeManager.getCurrentBridge());
        return sensor == null ? "" : sensor.getName();
    }

    /**
     * With no bridge or an unknown switch, nothing is queued and no notification is sent.
     */
    public void setupDefaults() {
        final Bridge bridge = bridgeManager.getCurrentBridge();
        final Sensor sensor = findSwitch(bridge);
        if (sensor == null) {
            return;
        }
        // The bridge and sensor found now are captured; the command runs later on the queue with
        // these objects.
        CommandQueue.INSTANCE.addCommand(() -> {
            List<HueError> errors = new java.util.ArrayList<>();
            // The room's identifier doubles as the group id, e.g. room 3 is addressed as
            // /groups/3.
            String groupId = Integer.toString(room.getIdentifier());
            Group group = bridge.getBridgeState().getGroup(groupId);
            // Skipped when there are no new lights or the bridge state has no such group; the
            // switch defaults still run.
            if (!newLightIds.isEmpty() && group != null) {
                ArrayNode lights = JsonNodeFactory.instance.arrayNode();
                group.getLightIds().forEach(lights::add);
                // The list sent is the group's lights followed by the new ones it lacks, so
                // existing members stay, e.g. group [1,2] with new [2,5] sends [1,2,5].
                newLightIds.stream().filter(id -> !group.getLightIds().contains(id)).forEach(lights::add);
                ObjectNode body = JsonNodeFactory.instance.objectNode();
                body.set("lights", lights);
                SwitchRules.send(bridge, "PUT", "/groups/" + groupId, body, errors);
            }
            // Runs even when the group update failed; its errors are appended after the group's.
            errors.addAll(setup.setUp(bridge, sensor.getIdentifier(), sensor.getName(), SensorKt.getAccessoryType(sensor),
                    defaultsType, groupId));
            CommandQueue.INSTANCE.notifyDefaultsSetup(switchIdentifier, errors);
            return errors;
        }, CommandQueue.CommandPriority.DEFAULT);
    }

    /**
     * Linear search on exact identifier; null for a missing bridge or an unknown switch.
     */
    private Sensor findSwitch(Bridge bridge) {
        if (bridge == null) {
            return null;
        }
        for (Sensor sensor : bridge.getBridgeState().getSensors()) {
            if (sensor.getIdentifier().equals(switchIdentifier)) {
                return sensor;
            }
        }
        return null;
    }
}
