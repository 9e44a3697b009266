/*
 * Names a default scene for one group and builds the group action body from it: the type's light
 * state, or a body that only turns the lights off when the type has none. Two actions are equal
 * when group and type match.
 */
package com.philips.lighting.hue2.common.rule.sensor.presence.action;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;

/** Sets the room's lights to a default: a recipe's light state, or off. */
public class DefaultSceneAction implements SceneAction {
    private final int groupId;
    private final SceneDefaultType type;

    public DefaultSceneAction(int groupId, SceneDefaultType type) {
        this.groupId = groupId;
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public SceneDefaultType getType() {
        return type;
    }

    @Override
    public ObjectNode toActionBody() {
        ObjectNode lightState = type.getLightState();
        // A type with no light state gives the body {"on": false}, which SensorSceneBuilder reads
        // back as the lights-off default.
        return lightState != null ? lightState : JsonNodeFactory.instance.objectNode().put("on", false);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DefaultSceneAction && ((DefaultSceneAction) other).groupId == groupId
                && ((DefaultSceneAction) other).type == type;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal actions hash alike.
        return groupId * 31 + type.hashCode();
    }
}
