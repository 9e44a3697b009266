package com.philips.lighting.hue2.common.rule.sensor.presence;

import com.philips.lighting.hue2.common.rule.sensor.presence.action.SceneAction;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a motion sensor does in one room: the scene for motion by day and at night (null: nothing)
 * and what happens when no motion was seen for the timeout.
 */
public class RoomSetting implements Serializable {
    public final GroupInfo group;
    public final SceneAction dayAction;
    public final SceneAction nightAction;
    public final PresenceSensorCommand.OffAction offAction;

    public RoomSetting(GroupInfo group, SceneAction dayAction, SceneAction nightAction, PresenceSensorCommand.OffAction offAction) {
        this.group = group;
        this.dayAction = dayAction;
        this.nightAction = nightAction;
        this.offAction = offAction;
    }

    /** The room's group: its identifier, name and lights. */
    public static class GroupInfo implements Serializable {
        private final String identifier;
        private final String name;
        private final ArrayList<String> lightIds;

        public GroupInfo(String identifier, String name, List<String> lightIds) {
            this.identifier = identifier;
            this.name = name;
            this.lightIds = new ArrayList<>(lightIds);
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getName() {
            return name;
        }

        public List<String> getLightIds() {
            return lightIds;
        }
    }
}
