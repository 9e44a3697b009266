/*
 * Rebuilds an accessory's default set-up for a list of rooms on the current bridge. execute first
 * runs a CleanAccessoryUseCase inline, then for a motion sensor builds a presence command over the
 * rooms the repository resolves and lets RoutineUpdater write its rules. For any other type it
 * sets up dimmer or tap defaults. Errors from every step go into one list, and an empty list is
 * what run reports as success.
 */
package com.philips.lighting.hue2.fragment.settings.restoredefaults;

import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.bridge.domain.groups.util.GroupUtils;
import com.philips.lighting.hue2.bridge.routine.RoutineUpdater;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.rule.sensor.presence.SensorSceneBuilder;
import com.philips.lighting.hue2.common.rule.sensor.presence.rules.PresenceRuleFactory;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;
import com.philips.lighting.hue2.domain.setup.SwitchDefaultsSetup;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment;
import com.philips.lighting.hue2.manager.CommandQueue;
import com.philips.lighting.hue2.repository.BridgeRepository;

import kotlin.Unit;

import platform.hue.core.tasks.BackgroundRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives an accessory its default behaviour in the chosen rooms again: its behaviour goes (as
 * cleaning does), then a switch gets its buttons' defaults for the first room and a motion sensor
 * its default rules for every room. Runs on the command queue; the listener hears of the end on the
 * main thread.
 */
public class RestoreRoomsUseCase {
    /** Told whether the defaults came back. */
    public interface Listener {
        /**
         * Also true when no bridge or no room meant nothing was done.
         */
        void onRestoreFinished(boolean success);
    }

    private final Sensor sensor;
    private final List<Integer> roomIds;
    private final BridgeManager bridgeManager;
    private final RoomRepository rooms;
    private final Listener listener;

    public RestoreRoomsUseCase(Sensor sensor, List<Integer> roomIds, BridgeManager bridgeManager, RoomRepository rooms,
            Listener listener) {
        this.sensor = sensor;
        // Copied so later changes to the caller's list do not reach execute.
        this.roomIds = new ArrayList<>(roomIds);
        this.bridgeManager = bridgeManager;
        this.rooms = rooms;
        this.listener = listener;
    }

    public void run() {
        // The post to the main thread happens even with no listener; the null check is inside it.
        CommandQueue.INSTANCE.addCommand(() -> {
            List<HueError> errors = execute();
            new BackgroundRunner().runOnMain(() -> {
                if (listener != null) {
                    listener.onRestoreFinished(errors.isEmpty());
                }
                return Unit.INSTANCE;
            });
            return errors;
        }, CommandQueue.CommandPriority.DEFAULT);
    }

    /** Restores now and waits for the bridge: off the main thread. */
    public List<HueError> execute() {
        Bridge bridge = bridgeManager.getCurrentBridge();
        List<HueError> errors = new ArrayList<>();
        // Checked before cleaning, so an empty selection removes nothing from the bridge.
        if (bridge == null || roomIds.isEmpty()) {
            return errors;
        }
        // Cleaning runs inline with no callback. Its errors are kept but do not stop the set-up
        // that follows.
        errors.addAll(new CleanAccessoryUseCase(new BridgeRepository(), bridgeManager, sensor, new BridgeCacheHelper(), null)
                .execute());
        AccessoryType type = SensorKt.getAccessoryType(sensor);
        if (type == AccessoryType.IndoorMotionSensor || type == AccessoryType.OutdoorMotionSensor) {
            // The model is built from the sensor's identifier on this bridge. If it comes back
            // null, only the cleaning has taken effect.
            MotionSensor motionSensor = new PresenceSensorModelFactory().create(sensor.getIdentifier(), bridge);
            List<Group> groups = new ArrayList<>();
            for (Integer roomId : roomIds) {
                // Room ids the repository cannot resolve are skipped, so groups can be shorter
                // than roomIds.
                Room room = rooms.getRoom(roomId, bridge);
                if (room != null) {
                    groups.add(GroupUtils.getRoomGroup(room));
                }
            }
            if (motionSensor == null || groups.isEmpty()) {
                return errors;
            }
            // The first resolved room seeds the scene build, then withRooms gives the command
            // every resolved room. With rooms 3 and 8, room 3 seeds it and both are included.
            PresenceSensorCommand command = new SensorSceneBuilder(bridge).build(motionSensor, groups.get(0), motionSensor.getName())
                    .withRooms(groups);
            errors.addAll(new RoutineUpdater().update(bridge, command, new PresenceRuleFactory(), motionSensor));
        } else {
            // Every type that is neither a motion sensor nor a Dimmer gets tap defaults.
            SetupDeviceDefaultsFragment.DefaultsType defaults = type == AccessoryType.Dimmer
                    ? SetupDeviceDefaultsFragment.DefaultsType.DIMMER : SetupDeviceDefaultsFragment.DefaultsType.TAP;
            // Only the first id is used, as a string, so [5, 9] sets up in room "5". The presenter
            // keeps a single room for switches.
            errors.addAll(new SwitchDefaultsSetup().setUp(bridge, sensor.getIdentifier(), sensor.getName(), type, defaults,
                    String.valueOf(roomIds.get(0))));
        }
        return errors;
    }
}
