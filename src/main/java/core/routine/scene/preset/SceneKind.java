package core.routine.scene.preset;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * What a routine does to its rooms when it starts: bright light, or the lights off.
 */
public enum SceneKind {
    Off(0),
    Bright(1);

    public final int id;

    SceneKind(int id) {
        this.id = id;
    }

    public static SceneKind fromId(int id) {
        return id == Bright.id ? Bright : Off;
    }

    /** The group action that brings a room there. */
    public ObjectNode toAction() {
        ObjectNode action = JsonMapperProvider.getJsonMapper().createObjectNode().put("on", this == Bright);
        if (this == Bright) {
            action.put("bri", 254);
        }
        return action;
    }
}
