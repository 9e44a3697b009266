/*
 * Refers to a scene stored on the bridge by its id. Its action body is {"scene": id}, the form
 * SensorSceneBuilder reads back as a stored scene. Two actions are equal when their ids are.
 */
package com.philips.lighting.hue2.common.rule.sensor.presence.action;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** Recalls a scene stored on the bridge. */
public class StoredSceneAction implements SceneAction {
    private final String sceneId;

    public StoredSceneAction(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    @Override
    public ObjectNode toActionBody() {
        return JsonNodeFactory.instance.objectNode().put("scene", sceneId);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StoredSceneAction && ((StoredSceneAction) other).sceneId.equals(sceneId);
    }

    @Override
    public int hashCode() {
        return sceneId.hashCode();
    }
}
